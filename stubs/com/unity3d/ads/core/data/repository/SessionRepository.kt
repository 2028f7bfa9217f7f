// A stand-in for the Unity Ads SDK's session repository and native configuration (not served
// here), not the real thing: only the default show-completion state.
package com.unity3d.ads.core.data.repository

import com.unity3d.ads.UnityAds

class SessionRepository(val nativeConfiguration: NativeConfiguration)

class NativeConfiguration(val defaultShowCompletionState: UnityAds.UnityAdsShowCompletionState)
