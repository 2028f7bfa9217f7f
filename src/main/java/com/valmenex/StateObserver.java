package com.valmenex;

/** Observes the state of a subscription. */
public interface StateObserver {
}
