// A stand-in for the Unity Ads SDK's UnityAds (not served here), not the real thing: only the
// enums that this project's files use.
package com.unity3d.ads

object UnityAds {
    enum class UnityAdsShowError { INTERNAL_ERROR }

    enum class UnityAdsShowCompletionState { SKIPPED, COMPLETED }
}
