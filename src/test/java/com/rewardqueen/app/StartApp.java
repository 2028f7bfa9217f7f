/*
 * Runs the app's whole flow in one Robolectric test and prints each step instead of asserting. It
 * gives the active network an internet-capable Wi-Fi capability and starts one OfferWallServer. It
 * points the analytics upload URL property at that server, then sends initialize and openOfferwall
 * through the method channel one at a time. It then builds any offer-wall activity that was
 * started and waits until the server has recorded at least one events upload before stopping it.
 */
package com.rewardqueen.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.valmenex.activity.OfferWallTesting;
import com.valmenex.activity.PlaytimeOfferWallActivity;
import com.valmenex.server.OfferWallServer;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.HashMap;
import java.util.Map;

/**
 * Starts the app in its host: the server stand-in and a Wi-Fi network, then the launcher activity, which Dart asks to
 * initialise and open the offer wall; the activities' analytics events then reach the stand-in, encrypted. Run with {@code mvn -B -q test -Dtest=StartApp}.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // Attaching the capabilities to the active network lets code that checks connectivity find
        // an internet-capable Wi-Fi link.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        OfferWallServer server = OfferWallTesting.startServer();
        System.out.println("server stand-in at " + server.baseUrl());
        // The app's analytics posts its stored events to the same stand-in, which records them under "events".
        System.setProperty("caterpillar.events.url", server.baseUrl());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Map<String, Object> args = new HashMap<>();
        args.put("appId", "1");
        args.put("userId", "player");
        // Each reply is awaited before the next call, so openOfferwall is sent only after
        // initialize has answered; earlier it would get NOT_INITIALIZED.
        for (String method : new String[]{"initialize", "openOfferwall"}) {
            // A one-element array gives the anonymous callback a flag it can set while the local
            // stays effectively final for the waitFor lambda.
            boolean[] answered = new boolean[1];
            activity.getFlutterEngine().getDartExecutor().call(MainActivity.CHANNEL, new MethodCall(method, args), new MethodChannel.Result() {
                public void success(Object result) {
                    System.out.println(method + " -> " + result);
                    answered[0] = true;
                }

                public void error(String code, String message, Object details) {
                    System.out.println(method + " -> error " + code + ": " + message);
                    answered[0] = true;
                }

                public void notImplemented() {
                    // notImplemented also counts as an answer, so the wait ends for it too.
                    answered[0] = true;
                }
            });
            OfferWallTesting.waitFor(() -> answered[0]);
        }
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Null when openOfferwall started nothing, for example after a failed initialize; the
        // offer-wall step is then skipped.
        if (started != null) {
            // Building from the started intent gives the offer-wall activity whatever extras
            // MainActivity put in it.
            PlaytimeOfferWallActivity wall = Robolectric.buildActivity(PlaytimeOfferWallActivity.class, started).setup().get();
            System.out.println("offer wall shows " + shadowOf(wall.webView).getLastLoadedUrl());
        }
        // Polls the server's records under events until the first upload appears.
        OfferWallTesting.waitFor(() -> !server.received("events").isEmpty());
        System.out.println("events server received " + server.received("events").size() + " encrypted upload(s)");
        server.stop();
    }
}
