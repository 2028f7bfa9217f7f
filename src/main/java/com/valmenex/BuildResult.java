package com.valmenex;

/** The result of {@link BaseRequest#buildBase()}. */
public interface BuildResult {
}
