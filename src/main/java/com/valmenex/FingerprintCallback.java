/*
 * A Kotlin function object that takes a fingerprint response. When kind is 1 it passes the
 * response, together with the stored ad-id opt-out status and integrity token, to the bridge's
 * submitFingerprint and returns that call's Unit.
 */
package com.valmenex;

import com.valmenex.activity.OfferWallBridge;
import com.zalmeza.android.fpjs_pro.ZalmeZaProResponse;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Hands the fingerprint answer to the bridge (kind 1).
 */
public final class FingerprintCallback implements Function1<ZalmeZaProResponse, Unit> {
    public final OfferWallBridge bridge;
    public final String googleAdIdOptedOutStatus;
    public final String playIntegrityToken;
    public final int kind;

    public FingerprintCallback(OfferWallBridge bridge, String googleAdIdOptedOutStatus, String playIntegrityToken, int kind) {
        this.bridge = bridge;
        this.googleAdIdOptedOutStatus = googleAdIdOptedOutStatus;
        this.playIntegrityToken = playIntegrityToken;
        this.kind = kind;
    }

    @Override
    public Unit invoke(ZalmeZaProResponse response) {
        // Any other kind drops the response and returns Unit.INSTANCE directly.
        return kind == 1 ? bridge.submitFingerprint(googleAdIdOptedOutStatus, playIntegrityToken, response) : Unit.INSTANCE;
    }
}
