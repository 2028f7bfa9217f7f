package com.valmenex;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Pairs a payload with its own TaskCompletionSource, created once per instance.
 */
public final class DataRequest {
    public final RequestPayload payload;

    public final TaskCompletionSource result = new TaskCompletionSource();

    public DataRequest(RequestPayload payload) {
        this.payload = payload;
    }
}
