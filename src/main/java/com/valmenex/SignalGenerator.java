/*
 * Builds an AdRequestData for a SignalRequest and hands it to the subclass's onSignalsGenerated,
 * choosing how by the type given at construction. Type 0 asks the adapter, as an AdRequestFactory,
 * to build the request from the ad string. Any other type treats the adapter as a QueryInfoSource
 * and builds the request itself, using its factory's request agent and a network extras bundle for
 * AdMobAdapter. In both paths a non-null SignalInfo is first stored on the holder, so holder must
 * already be a SignalHolder before generateSignals runs.
 */
package com.valmenex;

import android.content.Context;
import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;

public abstract class SignalGenerator {
    public Object data;
    public Object holder;
    public final int type;
    public final Context context;
    public final SignalRequest request;
    public final Object adapter;
    public final SignalCallback callback;

    public SignalGenerator(Context context, SignalRequest request, Object adapter, SignalCallback callback, int type) {
        this.type = type;
        this.context = context;
        this.request = request;
        this.adapter = adapter;
        this.callback = callback;
    }

    public final void generateSignals(SignalInfo signalInfo) {
        switch (this.type) {
            case 0: {
                AdRequestData adRequest = ((AdRequestFactory) this.adapter).buildAdRequest(this.request.adString);
                if (signalInfo != null) {
                    ((SignalHolder) this.holder).signalInfo = signalInfo;
                }
                onSignalsGenerated(adRequest);
                return;
            }
            default: {
                QueryInfoSource source = (QueryInfoSource) this.adapter;
                String adString = this.request.adString;
                AdRequestData adRequest;
                // adString must be non-null, since isEmpty is called on it; an empty string builds
                // the same request as the other branch but leaves its adString unset.
                if (adString.isEmpty()) {
                    AdRequestBuilder builder = new AdRequestBuilder();
                    String requestAgent = (String) ((AdRequestFactory) source.factory).requestAgent;
                    builder.params.requestAgent = requestAgent;
                    Bundle bundle = new Bundle();
                    bundle.putString("query_info_type", "requester_type_5");
                    builder.addNetworkExtrasBundle(AdMobAdapter.class, bundle);
                    adRequest = new AdRequestData(builder);
                } else {
                    AdRequestBuilder builder = new AdRequestBuilder();
                    String requestAgent = (String) ((AdRequestFactory) source.factory).requestAgent;
                    AdRequestParams params = builder.params;
                    params.requestAgent = requestAgent;
                    Bundle bundle = new Bundle();
                    bundle.putString("query_info_type", "requester_type_5");
                    builder.addNetworkExtrasBundle(AdMobAdapter.class, bundle);
                    params.adString = adString;
                    adRequest = new AdRequestData(builder);
                }
                // The SignalInfo is stored before onSignalsGenerated is called, so the subclass
                // can already read it from the holder.
                if (signalInfo != null) {
                    ((SignalHolder) this.holder).signalInfo = signalInfo;
                }
                onSignalsGenerated(adRequest);
                return;
            }
        }
    }

    public abstract void onSignalsGenerated(AdRequestData adRequest);
}
