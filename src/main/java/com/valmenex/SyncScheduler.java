package com.valmenex;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.database.Cursor;

import androidx.room.RoomDatabase;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * The usage sync: sends the time each ongoing playtime offer's app (offer types 2, 3 and 9) has
 * spent in the foreground since its click to the server. IS_SYNC_IN_PROGRESS stays true while a
 * sync runs, so the alarm receiver and the worker don't start another one.
 */
public final class SyncScheduler implements Runnable {

    private Context context;

    public void start(Context context) {
        this.context = context;
        new PrefsEditor(context).putBoolean("IS_SYNC_IN_PROGRESS", true);
        new Thread(this).start();
    }

    @Override
    public void run() {
        try {
            JSONArray offers = new JSONArray();
            RoomDatabase database = ((PartnerAppsDaoImpl) new ForegroundServiceStarter(context).dao).database;
            UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            long now = System.currentTimeMillis();
            try (Cursor cursor = database.query("SELECT task_offer_id, package_id, conversion_id, click_time FROM PartnerApps WHERE offer_type_id IN (?, ?, ?) AND is_completed = ?", new Object[]{"2", "3", "9", 0})) {
                while (cursor.moveToNext()) {
                    String packageId = cursor.getString(1);
                    // Without the usage-access permission the system answers no stats, so the time reads 0.
                    Map<String, UsageStats> stats = usageStatsManager.queryAndAggregateUsageStats(cursor.getLong(3), now);
                    UsageStats usage = stats.get(packageId);
                    offers.put(new JSONObject()
                            .put("task_offer_id", cursor.getInt(0))
                            .put("package_id", packageId)
                            .put("conversion_id", cursor.getInt(2))
                            .put("usage_time", usage != null ? usage.getTotalTimeInForeground() : 0L));
                }
            }
            JSONObject body = new JSONObject();
            body.put("app_id", context.getSharedPreferences(ValmeNex.getInstance().getPName(), Context.MODE_PRIVATE).getString("APP_ID", ""));
            body.put("latest_ongoing_offer", context.getSharedPreferences(ValmeNex.getInstance().getPName(), Context.MODE_PRIVATE).getString("LATEST_ONGOING_OFFER", ""));
            body.put("offers", offers);
            // Posted from this thread, so IS_SYNC_IN_PROGRESS stays set until the server has answered.
            ValmeNex.post("usage_sync", body);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            new PrefsEditor(context).putBoolean("IS_SYNC_IN_PROGRESS", false);
            new PrefsEditor(context).putInt("TIMER_SYNC_ATTEMPT", 0);
        }
    }
}
