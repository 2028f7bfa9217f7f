// A stand-in for extension functions of the Unity Ads SDK (not served here), not the real thing.
package com.unity3d.ads.core.extensions

import com.unity3d.ads.UnityAds
import com.unity3d.ads.adplayer.model.ShowStatus

/** The first lines of the stack trace, for an error report. */
fun Throwable.getShortenedStackTrace(lines: Int = 15): String =
    stackTraceToString().lineSequence().take(lines).joinToString("\n")

/** A finished or skipped show maps to its state; any other status to the configured default. */
fun ShowStatus.toUnityAdsShowCompletionState(
    default: UnityAds.UnityAdsShowCompletionState,
): UnityAds.UnityAdsShowCompletionState =
    when (this) {
        ShowStatus.COMPLETED -> UnityAds.UnityAdsShowCompletionState.COMPLETED
        ShowStatus.SKIPPED -> UnityAds.UnityAdsShowCompletionState.SKIPPED
        else -> default
    }
