// Stand-ins for the Unity Ads SDK's SCAR ad cache and listeners (the SDK is not part of this build), not the real thing.
package com.valmenex

/** Told when an ad has loaded. */
interface AdLoadedListener {
    fun onAdLoaded()
}

/** An ad that has loaded. */
open class LoadedAd

/** The identity of an ad placement. */
class AdKey(@JvmField val id: String)

/** The loaded ads, by placement id. */
class AdCache {
    @JvmField
    val ads: MutableMap<String, LoadedAd> = HashMap()
}

/** A load under way: where the ad goes, under which key, and the ad. */
class PendingAdLoad(@JvmField val cache: AdCache, @JvmField val key: AdKey, @JvmField val ad: LoadedAd)

/** A rewarded ad and the listener that hears of its reward. */
class RewardedAdHolder(@JvmField val listener: Listener) {
    interface Listener {
        fun onUserEarnedReward()
    }
}
