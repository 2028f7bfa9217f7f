package com.valmenex;

/** Listens to the load of an ad. */
public interface SignalInfo {
}
