/*
 * Builds ad requests that carry the given ad string, the agent passed at construction and a fixed
 * query_info_type extra for the AdMob adapter.
 */
package com.valmenex;

import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;

/** Builds ad requests with its request agent, tagged for the AdMob adapter. */
public final class AdRequestFactory {
    public final Object requestAgent;

    public AdRequestFactory(Object requestAgent) {
        this.requestAgent = requestAgent;
    }

    public AdRequestData buildAdRequest(String adString) {
        AdRequestBuilder builder = new AdRequestBuilder();
        // The agent is held as Object but cast here, so an agent that is not a String throws
        // ClassCastException on every build.
        builder.params.requestAgent = (String) requestAgent;
        Bundle bundle = new Bundle();
        bundle.putString("query_info_type", "requester_type_5");
        builder.addNetworkExtrasBundle(AdMobAdapter.class, bundle);
        builder.params.adString = adString;
        return new AdRequestData(builder);
    }
}
