package com.valmenex;

import com.google.android.gms.internal.ads.zzcbl;

/** Fails the request's future when the request fails. */
public final class RequestErrorListener {
    public final zzcbl callback;

    public RequestErrorListener(zzcbl callback) {
        this.callback = callback;
    }

    public void onErrorResponse(Throwable error) {
        callback.completeExceptionally(error);
    }
}
