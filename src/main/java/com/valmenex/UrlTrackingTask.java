package com.valmenex;

import android.app.Activity;
import android.content.Context;

import com.valmenex.activity.PlaytimeUrlTrackingWebviewActivity;

import org.json.JSONObject;

/**
 * Reports that the tracking screen reached the offer's destination page, and makes the screen's
 * result RESULT_OK, so the offer wall reloads when the person returns to it.
 */
public final class UrlTrackingTask {

    public UrlTrackingTask(int conversionId, PlaytimeUrlTrackingWebviewActivity activity, String url) {
        try {
            ValmeNex.report("destination_reached", new JSONObject()
                    .put("app_id", activity.getSharedPreferences(ValmeNex.getInstance().getPName(), Context.MODE_PRIVATE).getString("APP_ID", ""))
                    .put("conversion_id", conversionId)
                    .put("url", url));
            activity.setResult(Activity.RESULT_OK);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
