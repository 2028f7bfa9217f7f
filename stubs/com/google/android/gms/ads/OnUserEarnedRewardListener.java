// A stand-in for Google Mobile Ads' OnUserEarnedRewardListener, not the real thing.
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem reward);
}
