/*
 * Holds the SDK's process-wide state in one eagerly built singleton: the application context, the
 * init flags, the sync timer and the host's offer-click listener. init makes one server request on
 * a new thread, copies each key of the JSON reply into the preferences through PrefsEditor, then
 * posts the outcome to the main thread, where the initializing flag is cleared. get, report and
 * post are static HTTP helpers shared with other classes such as TrackingUrlOpener and
 * UrlTrackingTask. The timer task passes on the context that init sets, which is null until init
 * has run.
 */
package com.valmenex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.core.util.Consumer;

import com.valmenex.activity.PlaytimeOfferWallActivity;
import com.valmenex.listeners.OfferWallInitListener;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The offer wall's singleton: init against the server, open, the in-process sync timer and the
 * relay of offer clicks to the host.
 */
public final class ValmeNex {
    /** System property that holds the server's base address. */
    public static final String SERVER_URL_SETTING = "valmenex.server.url";

    /**
     * Built when the class loads, so getInstance needs no locking.
     */
    private static final ValmeNex INSTANCE = new ValmeNex();

    /**
     * The application context rather than the caller's, so an activity passed to init is not held;
     * null until init runs.
     */
    private Context context;
    /**
     * Set only on the worker thread after every setting is stored; volatile so that isInitialized
     * called on another thread sees the write.
     */
    private volatile boolean initialized;
    /**
     * True from the start of init until the outcome is posted on the main thread. Only a call
     * inside that window is refused, so a call after a finished init fetches the settings again.
     */
    private volatile boolean initializing;
    private Timer timer;
    private Consumer<String> offerClickListener;

    public static ValmeNex getInstance() {
        return INSTANCE;
    }

    public static String getServerUrl() {
        // Falls back to the loopback address when the system property is unset.
        return System.getProperty(SERVER_URL_SETTING, "http://127.0.0.1:8080/");
    }

    public String getPName() {
        return "valmenex_sdk_prefs";
    }

    public Context getContext() {
        return context;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Fetches the app's settings from the server on a background thread, stores them in the
     * preferences and reports to the listener on the main thread.
     */
    public synchronized void init(Context ctx, String appId, String userId, OfferWallInitListener listener) {
        if (initializing) {
            listener.onAlreadyInitializing();
            return;
        }
        initializing = true;
        context = ctx.getApplicationContext();
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String error = null;
            try {
                // Both ids are URL-encoded, so for appId "a b" the query holds app_id=a+b; a null
                // id makes encode throw, and the catch reports that as a failure.
                JSONObject settings = new JSONObject(get(getServerUrl() + "init?app_id=" + URLEncoder.encode(appId, "UTF-8")
                        + "&user_id=" + URLEncoder.encode(userId, "UTF-8")));
                PrefsEditor editor = new PrefsEditor(context);
                for (Iterator<String> keys = settings.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    Object value = settings.get(key);
                    // Only JSON ints keep their type; every other value is stored as its string
                    // form, so true becomes "true" and JSONObject.NULL becomes "null".
                    if (value instanceof Integer) {
                        editor.putInt(key, (Integer) value);
                    } else {
                        editor.put(key, String.valueOf(value));
                    }
                }
                // Reached only when every key was stored; a failure part way leaves the earlier
                // keys in the preferences while initialized stays false.
                initialized = true;
            } catch (Exception e) {
                error = e.toString();
            }
            // Copied into a final local because error is reassigned, and the lambda can only
            // capture effectively final variables.
            final String failure = error;
            main.post(() -> {
                // Cleared on the main thread just before the listener runs, so the listener itself
                // may call init again.
                initializing = false;
                if (failure == null) {
                    listener.onInitSuccess();
                } else {
                    listener.onInitFailed(failure);
                }
            });
        }).start();
    }

    /**
     * Blocking GET that must run off the main thread. Any status other than 200, even another 2xx,
     * is thrown as an IllegalStateException naming the code and the URL.
     */
    static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() != 200) {
                throw new IllegalStateException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at end of stream and, with a non-empty buffer, never returns 0, so
            // the loop ends only at end of stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            // Runs on both the return path and the throw path.
            connection.disconnect();
        }
    }

    /** Sends a JSON report to the server path on a background thread; the reply is not read. */
    public static void report(String path, JSONObject body) {
        // Fire-and-forget: post catches its own errors, so the thread ends quietly when the
        // request fails.
        new Thread(() -> post(path, body)).start();
    }

    /** Sends a JSON report to the server path and waits for the answer, which is not read. */
    public static void post(String path, JSONObject body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(getServerUrl() + path).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            // getResponseCode is what sends the request and waits for the reply; its value is
            // discarded.
            connection.getOutputStream().write(body.toString().getBytes("UTF-8"));
            connection.getResponseCode();
            connection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void open(Activity activity) {
        activity.startActivity(new Intent(activity, PlaytimeOfferWallActivity.class));
    }

    public void setOfferClickListener(Consumer<String> listener) {
        // A single listener: a new call replaces the old one, and null turns relaying off.
        offerClickListener = listener;
    }

    /**
     * Does nothing when no listener is set; the listener runs on the caller's thread.
     */
    public void onOfferClicked(String offerId) {
        if (offerClickListener != null) {
            offerClickListener.accept(offerId);
        }
    }

    public Object getTimer() {
        return timer;
    }

    /** Runs the usage sync every minute until stopTimer. */
    public synchronized void setTimer() {
        // The earlier timer is cancelled first, so repeated calls never leave two sync loops
        // running.
        stopTimer();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Scheduled with zero delay and a 60000 ms period, so the first sync starts at
                // once and each later run builds a new SyncScheduler.
                new SyncScheduler().start(context);
            }
        }, 0L, 60000L);
    }

    /**
     * Does nothing when no timer is running; cancel stops future runs but lets a run already in
     * progress finish.
     */
    public synchronized void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
