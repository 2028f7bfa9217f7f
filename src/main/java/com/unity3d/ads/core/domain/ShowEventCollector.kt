package com.unity3d.ads.core.domain

import com.valmenex.Collector
import com.valmenex.ElapsedTimeMark
import com.valmenex.ShowErrorReporter
import com.unity3d.ads.UnityAds
import com.unity3d.ads.UnityAdsShowOptions
import com.unity3d.ads.adplayer.model.ShowStatus
import com.unity3d.ads.core.data.model.AdObject
import com.unity3d.ads.core.data.model.Listeners
import com.unity3d.ads.core.data.model.ShowEvent
import com.unity3d.ads.core.extensions.getShortenedStackTrace
import gatewayprotocol.v1.OperativeEventRequestOuterClass

/**
 * Turns each ShowEvent into the matching LegacyShowUseCase call. Every call gets a new
 * ElapsedTimeMark from the same startTime, so all timings are measured from one start point.
 */
internal class ShowEventCollector<T>(
    private val showUseCase: LegacyShowUseCase,
    private val startTime: Long,
    private val placement: String,
    private val listeners: Listeners,
    private val unityAdsShowOptions: UnityAdsShowOptions,
    private val adObject: AdObject,
    private val reportShowError: ShowErrorReporter,
) : Collector<ShowEvent> {
    /**
     * Any throwable from handling an event is caught and reported as uncaught_exception, so it
     * does not escape emit.
     */
    override suspend fun emit(event: ShowEvent) {
        try {
            when (event) {
                is ShowEvent.Started -> showUseCase.showStarted(ElapsedTimeMark(startTime), placement, listeners)
                is ShowEvent.Completed ->
                    showUseCase.showCompleted(
                        ElapsedTimeMark(startTime),
                        placement,
                        event.status,
                        listeners,
                        event.reason,
                        event.reasonDebug,
                        unityAdsShowOptions
                    )
                is ShowEvent.Error ->
                    if (showUseCase.hasStarted.value) {
                        // After the show has started, an error ends it as an ERROR completion, so
                        // listeners still get onComplete.
                        showUseCase.showCompleted(
                            ElapsedTimeMark(startTime),
                            placement,
                            ShowStatus.ERROR,
                            listeners,
                            event.reason,
                            event.message,
                            unityAdsShowOptions
                        )
                    } else {
                        // Before the show has started, no completion is sent. An operative error
                        // is recorded and a show error is reported instead.
                        showUseCase.sendOperativeError(
                            OperativeEventRequestOuterClass.OperativeEventErrorType.OPERATIVE_EVENT_ERROR_TYPE_UNSPECIFIED,
                            event.message,
                            adObject
                        )
                        // The event message is passed both as the error message and as the final
                        // argument.
                        reportShowError.invoke(
                            event.reason,
                            UnityAds.UnityAdsShowError.INTERNAL_ERROR,
                            event.message,
                            event.errorCode,
                            event.message
                        )
                    }
                is ShowEvent.Clicked -> showUseCase.showClicked(ElapsedTimeMark(startTime), placement, listeners)
                is ShowEvent.CancelTimeout -> showUseCase.cancelTimeout(ElapsedTimeMark(startTime))
                is ShowEvent.LeftApplication -> showUseCase.bannerLeftApplication(
                    ElapsedTimeMark(startTime),
                    placement,
                    listeners
                )
                is ShowEvent.ReceivedReward -> showUseCase.showReceivedReward(ElapsedTimeMark(startTime), placement, listeners)
            }
        } catch (e: Throwable) {
            reportShowError.invoke(
                "uncaught_exception",
                UnityAds.UnityAdsShowError.INTERNAL_ERROR,
                "Internal error",
                null,
                e.getShortenedStackTrace()
            )
        }
    }
}
