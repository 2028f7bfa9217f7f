package com.valmenex;

/** Where a string event came from. */
public interface EventContext {
}
