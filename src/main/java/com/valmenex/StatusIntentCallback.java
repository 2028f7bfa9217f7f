/*
 * Connects a zzq callback to a Task through the TaskCompletionSource passed in.
 * TaskUtil.setResultOrApiException completes that Task with the PendingIntent when the status is
 * successful, and fails it with an ApiException otherwise.
 */
package com.valmenex;

import android.app.PendingIntent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.internal.fido.zzq;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class StatusIntentCallback extends zzq {
    public final TaskCompletionSource result;

    public StatusIntentCallback(TaskCompletionSource result) {
        this.result = result;
    }

    /**
     * Passes the status and pending intent, unchanged, to the TaskCompletionSource given at construction.
     */
    @Override
    public final void zzb(Status status, PendingIntent pendingIntent) {
        TaskUtil.setResultOrApiException(status, pendingIntent, this.result);
    }
}
