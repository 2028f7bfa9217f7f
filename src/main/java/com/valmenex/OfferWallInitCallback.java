/*
 * Bridges an offer wall's init listener to a Flutter MethodChannel.Result, answering the pending
 * method call with the outcome. Both success and already-initializing reply success with a map
 * holding success true and a message. Failure replies with the code INIT_FAILED and the error
 * text, or a default message when that text is null. Each event is also logged under the
 * activity's logTag, with failures at error level.
 */
package com.valmenex;

import android.util.Log;

import com.valmenex.listeners.OfferWallInitListener;
import com.rewardqueen.app.MainActivity;

import io.flutter.plugin.common.MethodChannel;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class OfferWallInitCallback implements OfferWallInitListener {

    public final MainActivity activity;
    public final MethodChannel.Result result;

    public OfferWallInitCallback(final MainActivity activity, final MethodChannel.Result result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void onInitSuccess() {
        Log.d(this.activity.logTag, "onInitSuccess");
        this.result.success(MapsKt.mapOf(new Pair<>("success", true), new Pair<>("message", "Playtime Ads initialized successfully")));
    }

    @Override
    public void onAlreadyInitializing() {
        Log.d(this.activity.logTag, "onAlreadyInitializing");
        this.result.success(MapsKt.mapOf(new Pair<>("success", true), new Pair<>("message", "Playtime Ads already initializing")));
    }


    @Override
    public void onInitFailed(final String error) {
        Log.e(this.activity.logTag, "onInitFailed: " + error);
        this.result.error("INIT_FAILED", error != null ? error : "Initialization failed", null);
    }
}
