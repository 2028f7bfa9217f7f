/*
 * Reports a throwable raised while showing an ad as an internal show error with a shortened stack
 * trace. For non-banner ads, it then clears LegacyShowUseCase's shared isFullscreenAdShowing flag.
 */
package com.unity3d.ads.core.domain

import com.unity3d.ads.UnityAds
import com.unity3d.ads.core.extensions.getShortenedStackTrace

internal suspend fun reportUncaughtShowError(
    e: Throwable,
    reportShowError: suspend (String, UnityAds.UnityAdsShowError, String, Int?, String?) -> Unit,
    isBanner: Boolean
) {
    reportShowError(
        "uncaught_exception",
        UnityAds.UnityAdsShowError.INTERNAL_ERROR,
        "Internal error",
        null,
        e.getShortenedStackTrace()
    )

    // Banner errors leave the fullscreen flag as it was.
    if (!isBanner) {
        LegacyShowUseCase.isFullscreenAdShowing = false
    }
}
