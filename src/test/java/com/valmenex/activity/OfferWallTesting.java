/*
 * Shared helpers for the offer wall tests. startServer starts a local OfferWallServer and
 * publishes its base URL through a system property under the SDK's server setting. initialise runs
 * the SDK init and blocks until its success callback fires. waitFor drives Robolectric's main
 * looper while polling a condition. Call startServer before initialise so the init request reaches
 * the local server. An init error fails the test, and an "already initialising" answer leaves the
 * flag unset, so waitFor times out.
 */
package com.valmenex.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.valmenex.ValmeNex;
import com.valmenex.listeners.OfferWallInitListener;
import com.valmenex.server.OfferWallServer;

import java.util.function.BooleanSupplier;

/** Test support: the server stand-in, the init, and waiting on the main looper. */
public final class OfferWallTesting {
    private OfferWallTesting() {
    }

    public static OfferWallServer startServer() throws Exception {
        OfferWallServer server = new OfferWallServer(0).start();
        System.setProperty(ValmeNex.SERVER_URL_SETTING, server.baseUrl());
        return server;
    }

    /** Idles the main looper until the condition holds (at most 5 s). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 250 rounds of a 20 ms sleep give the 5 s bound. The sleep lets background work progress,
        // and the idle runs whatever that work posted to the main thread.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    public static void initialise() throws InterruptedException {
        // The one-element array lets the anonymous listener set a flag that the enclosing method
        // can read, because captured locals must be effectively final.
        boolean[] done = new boolean[1];
        ValmeNex.getInstance().init(RuntimeEnvironment.getApplication(), "7", "u1", new OfferWallInitListener() {
            public void onInitSuccess() {
                done[0] = true;
            }

            public void onAlreadyInitializing() {
            }

            public void onInitFailed(String error) {
                throw new AssertionError(error);
            }
        });
        waitFor(() -> done[0]);
    }
}
