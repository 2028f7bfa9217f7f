// A stand-in for the Unity Ads SDK's LegacyShowUseCase (not served here), not the real thing: the
// members that this project's show helpers call; the SDK's own show logic is not rebuilt here.
package com.unity3d.ads.core.domain

import com.unity3d.ads.UnityAdsShowOptions
import com.unity3d.ads.adplayer.model.ShowStatus
import com.unity3d.ads.core.data.model.AdObject
import com.unity3d.ads.core.data.model.Listeners
import com.unity3d.ads.core.data.repository.SessionRepository
import gatewayprotocol.v1.OperativeEventRequestOuterClass.OperativeEventErrorType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.time.TimeSource

open class LegacyShowUseCase(val sessionRepository: SessionRepository) {
    val hasStarted = MutableStateFlow(false)

    open suspend fun showStarted(startTime: TimeSource.Monotonic.ValueTimeMark, placement: String, listeners: Listeners) {}

    /**
     * This stub's showCompleted does nothing, so no completion state reaches the listeners,
     * whereas the Unity Ads SDK's showCompleted reports the finished show to the publisher's
     * listener.
     */
    open suspend fun showCompleted(
        startTime: TimeSource.Monotonic.ValueTimeMark,
        placement: String,
        status: ShowStatus,
        listeners: Listeners,
        reason: String?,
        reasonDebug: String?,
        options: UnityAdsShowOptions,
    ) {}

    open suspend fun sendOperativeError(type: OperativeEventErrorType, message: String, adObject: AdObject) {}

    open suspend fun showClicked(startTime: TimeSource.Monotonic.ValueTimeMark, placement: String, listeners: Listeners) {}

    open suspend fun cancelTimeout(startTime: TimeSource.Monotonic.ValueTimeMark) {}

    open suspend fun bannerLeftApplication(startTime: TimeSource.Monotonic.ValueTimeMark, placement: String, listeners: Listeners) {}

    open suspend fun showReceivedReward(startTime: TimeSource.Monotonic.ValueTimeMark, placement: String, listeners: Listeners) {}

    companion object {
        @Volatile
        var isFullscreenAdShowing = false
    }
}
