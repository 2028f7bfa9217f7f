/*
 * Keeps usage tracking running in two ways: a unique periodic WorkManager job and
 * UsageTrackingService. The job's name is built from the APP_ID stored in the SDK's shared
 * preferences. ensureTracking enqueues that job when it is not active, then schedules an alarm and
 * starts the service if the service is not running. stopTracking sends a stop to the running
 * service. cancelTracking cancels the job, stops the service and stops the SDK timer. Failures in
 * the work lookup, the service steps and the cancel step are caught and printed, not thrown.
 */
package com.valmenex;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public abstract class UsageTrackingManager {
    public static void ensureTracking(final Context context) {
        boolean serviceRunning = true;
        // The same name is rebuilt in ensureTracking and cancelTracking, so both must read the
        // same preference file and key, or the cancel will miss the job.
        String workName = "CHECK_USAGE_STATUS_WORKER_" + context.getSharedPreferences(ValmeNex.getInstance().getPName(), 0).getString("APP_ID", "");
        Future<List<WorkInfo>> workInfosForUniqueWork = WorkManager.getInstance(context).getWorkInfosForUniqueWork(workName);
        boolean workActive = false;
        try {
            boolean lastActive = false;
            // get blocks the caller until WorkManager answers; an empty list leaves workActive
            // false, which leads to a new enqueue.
            for (WorkInfo workInfo : workInfosForUniqueWork.get()) {
                WorkInfo.State state = workInfo.getState();
                // only the state of the last listed work counts
                lastActive = (state == WorkInfo.State.RUNNING) | (state == WorkInfo.State.ENQUEUED);
            }
            workActive = lastActive;
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e2) {
            e2.printStackTrace();
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        // A failed lookup also leaves workActive false; KEEP then leaves any unfinished work under
        // this name in place rather than replacing it.
        if (!workActive) {
            String workName2 = "CHECK_USAGE_STATUS_WORKER_" + context.getSharedPreferences(ValmeNex.getInstance().getPName(), 0).getString("APP_ID", "");
            Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
            // WorkManager raises periodic intervals below its 15-minute minimum up to that
            // minimum, so this job runs at most every 15 minutes, and only on a connected network.
            PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(UsageTrackingWorkManager.class, 1L, TimeUnit.MINUTES).setConstraints(constraints).build();
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(workName2, ExistingPeriodicWorkPolicy.KEEP, request);
        }
        try {
            // On Android O and later this list holds only the caller's own services, which is
            // enough to find UsageTrackingService.
            Iterator<ActivityManager.RunningServiceInfo> it = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE).iterator();
            // The loop breaks with serviceRunning still true at the first match, and sets it false
            // once the list runs out.
            while (true) {
                if (!it.hasNext()) {
                    serviceRunning = false;
                    break;
                } else if (UsageTrackingService.class.getName().equals(it.next().service.getClassName())) {
                    break;
                }
            }
            if (!serviceRunning) {
                // The alarm is scheduled before the start request, so it stays in place if
                // startService throws, as it can when background starts are refused; the catch
                // below absorbs that.
                AlarmScheduler.schedule(context);
                Intent intent = new Intent(context, UsageTrackingService.class);
                intent.setAction("ACTION.START");
                context.startService(intent);
            }
        } catch (Exception e4) {
            e4.printStackTrace();
        }
    }

    public static void stopTracking(Context context) {
        // A null context makes this method do nothing.
        if (context != null) {
            try {
                Iterator<ActivityManager.RunningServiceInfo> it = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE).iterator();
                while (it.hasNext()) {
                    if (UsageTrackingService.class.getName().equals(it.next().service.getClassName())) {
                        Intent intent = new Intent(context, UsageTrackingService.class);
                        intent.setAction("ACTION.STOP");
                        // On O and later the stop is sent as an ACTION.STOP start command, left to
                        // the service's own handling; earlier versions call stopService directly.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            context.startService(intent);
                            // Only the first matching service entry gets a stop request, and the
                            // method then returns.
                            return;
                        } else {
                            context.stopService(intent);
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void cancelTracking(Context context) {
        try {
            WorkManager.getInstance(context).cancelUniqueWork("CHECK_USAGE_STATUS_WORKER_" + context.getSharedPreferences(ValmeNex.getInstance().getPName(), 0).getString("APP_ID", ""));
            stopTracking(context);
            // All three steps share one try, so if cancelUniqueWork throws, stopTracking and
            // stopTimer are skipped.
            ValmeNex.getInstance().stopTimer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
