package com.valmenex;

import android.content.Intent;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Pairs an intent with its own TaskCompletionSource, created once per instance.
 */
public final class IntentRequest {
    public final Intent intent;

    public final TaskCompletionSource result = new TaskCompletionSource();

    public IntentRequest(Intent intent) {
        this.intent = intent;
    }
}
