// A stand-in for Google Mobile Ads' RewardItem, not the real thing.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    int getAmount();

    String getType();
}
