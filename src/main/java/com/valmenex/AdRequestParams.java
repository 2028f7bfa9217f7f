package com.valmenex;

import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

/** The parameters an ad request is built from. */
public final class AdRequestParams {
    public String requestAgent;
    public String adString;
    public final Map<Class<?>, Bundle> networkExtras = new LinkedHashMap<>();
}
