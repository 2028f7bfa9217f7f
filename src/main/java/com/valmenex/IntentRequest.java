package com.valmenex;

import android.content.Intent;

/**
 * Pairs an intent with its own TaskResult, created once per instance.
 */
public final class IntentRequest {
    public final Intent intent;

    public final TaskResult result = new TaskResult();

    public IntentRequest(Intent intent) {
        this.intent = intent;
    }
}
