/*
 * A started service driven by intent actions. ACTION.START arms a one-minute wakeup alarm for
 * UsageTrackingAlarmReceiver when ONGOING_OFFER_COUNT is positive, seeding ALARM_MANAGER_COUNT
 * from ALARM_MANAGER_SYNC_ATTEMPT_COUNT. ACTION.STOP stops the service, zeroes that count and
 * cancels the alarm. Binding is refused by returning null.
 */
package com.valmenex;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

public class UsageTrackingService extends Service {
    /**
     * With no ongoing offers nothing is written or armed, so any existing alarm and count are left
     * as they are.
     */
    public final void scheduleSync() {
        if (getSharedPreferences(ValmeNex.getInstance().getPName(), 0).getInt("ONGOING_OFFER_COUNT", 0) > 0) {
            // The receiver re-arms only while this count is positive, so a stored attempt count of
            // 0 gives just this one firing.
            new PrefsEditor(this).putInt("ALARM_MANAGER_COUNT", getSharedPreferences(ValmeNex.getInstance().getPName(), 0).getInt("ALARM_MANAGER_SYNC_ATTEMPT_COUNT", 0));
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            Intent repeatingIntent = new Intent(this, UsageTrackingAlarmReceiver.class);
            // Request code 0 with the same intent matches the receiver's PendingIntent, so arming
            // here replaces a pending alarm rather than adding a second.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, repeatingIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 60000, pendingIntent);
        }
    }

    @Override // android.app.Service
    public final int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // A null intent, as delivered on a sticky restart, or a null action throws
            // NullPointerException, which the outer catch prints; nothing is scheduled then.
            if (intent.getAction().equals("ACTION.START")) {
                scheduleSync();
            } else if (intent.getAction().equals("ACTION.STOP")) {
                stopForeground(true);
                // stopSelf(startId) stops the service only if startId belongs to the most recent
                // start request.
                stopSelf(startId);
                try {
                    // Zeroing the count means a firing that still gets through will not re-arm.
                    new PrefsEditor(this).putInt("ALARM_MANAGER_COUNT", 0);
                    AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                    Intent repeatingIntent = new Intent(this, UsageTrackingAlarmReceiver.class);
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, repeatingIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    // cancel matches on the intent and request code, so it removes the alarm
                    // whether this service or the receiver armed it.
                    alarmManager.cancel(pendingIntent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        // START_STICKY asks the system to recreate the service after it is killed, calling
        // onStartCommand again with a null intent.
        return START_STICKY;
    }

    @Override // android.app.Service
    public final IBinder onBind(Intent intent) {
        return null;
    }
}
