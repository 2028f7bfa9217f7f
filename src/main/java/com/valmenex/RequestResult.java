package com.valmenex;

/** The result of {@link BaseRequest#build()}. */
public interface RequestResult {
}
