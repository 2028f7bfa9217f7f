// A stand-in for Google Mobile Ads' AdFormat (the ads SDK is not part of this build), not the real thing.
package com.google.android.gms.ads;

public enum AdFormat {
    BANNER, INTERSTITIAL, REWARDED, REWARDED_INTERSTITIAL, NATIVE, APP_OPEN_AD
}
