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
    public final String first;
    public final String second;
    public final int kind;

    public FingerprintCallback(OfferWallBridge bridge, String first, String second, int kind) {
        this.bridge = bridge;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public Unit invoke(ZalmeZaProResponse response) {
        return kind == 1 ? bridge.submitFingerprint(first, second, response) : Unit.INSTANCE;
    }
}
