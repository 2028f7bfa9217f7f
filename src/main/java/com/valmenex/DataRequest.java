package com.valmenex;

/**
 * Pairs a payload with its own TaskResult, created once per instance.
 */
public final class DataRequest {
    public final RequestPayload payload;

    public final TaskResult result = new TaskResult();

    public DataRequest(RequestPayload payload) {
        this.payload = payload;
    }
}
