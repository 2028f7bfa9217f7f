package com.valmenex;

/** A key of the read-your-write consistency data. */
public interface ConsistencyKey {
}
