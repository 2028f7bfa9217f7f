package com.valmenex;

import android.app.Activity;
import android.content.Context;

import com.valmenex.activity.PlaytimeUrlTrackingWebviewActivity;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reports on a background thread that the tracking screen reached the offer's destination page.
 * Once the server has taken the report, the screen's result becomes RESULT_OK, so the offer wall
 * reloads when the person returns to it.
 */
public final class UrlTrackingTask implements Runnable {

    public final int conversionId;
    public final PlaytimeUrlTrackingWebviewActivity activity;
    public final String url;

    public UrlTrackingTask(int conversionId, PlaytimeUrlTrackingWebviewActivity activity, String url) {
        this.conversionId = conversionId;
        this.activity = activity;
        this.url = url;
        new Thread(this).start();
    }

    @Override
    public void run() {
        try {
            JSONObject body = new JSONObject();
            body.put("app_id", activity.getSharedPreferences(ValmeNex.getInstance().getPName(), Context.MODE_PRIVATE).getString("APP_ID", ""));
            body.put("conversion_id", conversionId);
            body.put("url", url);
            if (post(ValmeNex.getServerUrl() + "destination_reached", body) / 100 == 2) {
                // setResult is synchronized on the activity, so it may be set from this thread.
                activity.setResult(Activity.RESULT_OK);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** POSTs the JSON body and returns the HTTP status code. */
    static int post(String address, JSONObject body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            return connection.getResponseCode();
        } finally {
            connection.disconnect();
        }
    }
}
