/*
 * A WorkManager worker that starts a SyncScheduler with the application context when the
 * IS_SYNC_IN_PROGRESS preference is false, and reports success either way, so the work is never
 * retried.
 */
package com.valmenex;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class UsageTrackingWorkManager extends Worker {
    public UsageTrackingWorkManager(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @Override
    @NonNull
    public final ListenableWorker.Result doWork() {
        // Unlike the alarm receiver, this start is not gated on the ValmeNex instance lacking a
        // context or timer.
        if (!getApplicationContext().getSharedPreferences(ValmeNex.getInstance().getPName(), 0).getBoolean("IS_SYNC_IN_PROGRESS", false)) {
            new SyncScheduler().start(getApplicationContext());
        }
        return ListenableWorker.Result.success();
    }
}
