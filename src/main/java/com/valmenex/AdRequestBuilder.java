package com.valmenex;

import android.os.Bundle;

/** Builds an ad request: the parameters and the extras per ad network adapter. */
public final class AdRequestBuilder {
    public final AdRequestParams params = new AdRequestParams();

    public AdRequestBuilder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
        params.networkExtras.put(adapterClass, extras);
        return this;
    }
}
