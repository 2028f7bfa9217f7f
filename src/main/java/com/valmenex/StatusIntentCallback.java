package com.valmenex;

import android.app.PendingIntent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.fido.zzq;

public final class StatusIntentCallback extends zzq {
    public final TaskResult result;

    public StatusIntentCallback(TaskResult result) {
        this.result = result;
    }

    /**
     * Passes the status and pending intent, unchanged, to the TaskResult given at construction.
     */
    @Override
    public final void zzb(Status status, PendingIntent pendingIntent) {
        StatusResults.deliver(status, pendingIntent, this.result);
    }
}
