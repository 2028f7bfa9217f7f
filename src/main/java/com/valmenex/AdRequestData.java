package com.valmenex;

import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

/** An ad request as built: agent, ad string and the extras per ad network adapter. */
public final class AdRequestData {
    public final String requestAgent;
    public final String adString;
    public final Map<Class<?>, Bundle> networkExtras;

    public AdRequestData(AdRequestBuilder builder) {
        this.requestAgent = builder.params.requestAgent;
        this.adString = builder.params.adString;
        this.networkExtras = new LinkedHashMap<>(builder.params.networkExtras);
    }

    public Bundle getNetworkExtrasBundle(Class<?> adapterClass) {
        return networkExtras.get(adapterClass);
    }
}
