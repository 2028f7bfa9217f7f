/*
 * Handles a one-shot wakeup alarm: when no sync is flagged in progress and the ValmeNex instance
 * lacks a context or timer, it starts a SyncScheduler; otherwise it counts an attempt and clears
 * the flag after more than three. While ALARM_MANAGER_COUNT is positive it re-arms itself one
 * minute later and calls AlarmScheduler.onRescheduled; otherwise it calls
 * AlarmScheduler.onAlarmsExhausted. All of this state lives in the shared preferences file named
 * by getPName.
 */
package com.valmenex;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

public class UsageTrackingAlarmReceiver extends BroadcastReceiver {
    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        try {
            if (!context.getSharedPreferences(ValmeNex.getInstance().getPName(), 0).getBoolean("IS_SYNC_IN_PROGRESS", false)) {
                if (ValmeNex.getInstance().getContext() == null || ValmeNex.getInstance().getTimer() == null) {
                    new SyncScheduler().start(context.getApplicationContext());
                }
            } else {
                new PrefsEditor(context).putInt("TIMER_SYNC_ATTEMPT", context.getSharedPreferences(ValmeNex.getInstance().getPName(), 0).getInt("TIMER_SYNC_ATTEMPT", 0) + 1);
                // Example: with the stored attempt count at 3, this firing writes 4, which exceeds
                // 3, so the flag and counter reset and a later firing can start a sync again.
                if (context.getSharedPreferences(ValmeNex.getInstance().getPName(), 0).getInt("TIMER_SYNC_ATTEMPT", 0) > 3) {
                    new PrefsEditor(context).putBoolean("IS_SYNC_IN_PROGRESS", false);
                    new PrefsEditor(context).putInt("TIMER_SYNC_ATTEMPT", 0);
                }
            }
            // This receiver never changes ALARM_MANAGER_COUNT; the count only decides whether to
            // re-arm.
            if (context.getSharedPreferences(ValmeNex.getInstance().getPName(), 0).getInt("ALARM_MANAGER_COUNT", 0) > 0) {
                AlarmManager alarmManager = (AlarmManager) context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
                Intent repeatingIntent = new Intent(context.getApplicationContext(), UsageTrackingAlarmReceiver.class);
                // The same target intent and request code 0 as in UsageTrackingService yield a
                // matching PendingIntent, so the service's cancel call also removes this alarm.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 0, repeatingIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                // set arms a single firing that the system may defer; the wakeup type lets it fire
                // while the device sleeps.
                alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 60000, pendingIntent);
                AlarmScheduler.onRescheduled(context);
                return;
            }
            AlarmScheduler.onAlarmsExhausted(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
