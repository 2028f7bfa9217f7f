package com.valmenex;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

/**
 * The usage sync with the server: sends the ongoing offer state and clears the in-progress flags.
 */
public final class SyncScheduler {
    public void start(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(ValmeNex.getInstance().getPName(), Context.MODE_PRIVATE);
        PrefsEditor editor = new PrefsEditor(context);
        editor.putBoolean("IS_SYNC_IN_PROGRESS", true);
        try {
            ValmeNex.report("usage_sync", new JSONObject()
                    .put("app_id", prefs.getString("APP_ID", ""))
                    .put("offer", prefs.getString("LATEST_ONGOING_OFFER", ""))
                    .put("ongoing_offer_count", prefs.getInt("ONGOING_OFFER_COUNT", 0)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        editor.putBoolean("IS_SYNC_IN_PROGRESS", false);
        editor.putInt("TIMER_SYNC_ATTEMPT", 0);
    }
}
