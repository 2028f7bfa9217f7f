// A stand-in for the Unity Ads SDK's Listeners (not served here), not the real thing: the
// publisher's show listener as far as this project's files call it.
package com.unity3d.ads.core.data.model

import com.unity3d.ads.UnityAds

interface Listeners {
    fun onComplete(placementId: String, state: UnityAds.UnityAdsShowCompletionState)
}
