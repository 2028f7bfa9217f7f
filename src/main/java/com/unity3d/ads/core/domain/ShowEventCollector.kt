/*
 * Routes each ShowEvent from a flow to the matching LegacyShowUseCase call and reports show errors
 * through the injected reportShowError function. How an Error event is handled depends on whether
 * the show has started. After start, it completes the show with ERROR status. Before start, it
 * sends an operative error and reports a show error. Any throwable raised while handling an event
 * is caught and reported as an uncaught internal error, so emit does not pass it on to the flow.
 */
package com.unity3d.ads.core.domain

import com.unity3d.ads.UnityAds
import com.unity3d.ads.UnityAdsShowOptions
import com.unity3d.ads.adplayer.model.ShowStatus
import com.unity3d.ads.core.data.model.AdObject
import com.unity3d.ads.core.data.model.Listeners
import com.unity3d.ads.core.data.model.ShowEvent
import com.unity3d.ads.core.extensions.getShortenedStackTrace
import gatewayprotocol.v1.OperativeEventRequestOuterClass
import kotlinx.coroutines.flow.FlowCollector
import kotlin.time.TimeSource

/**
 * Turns each ShowEvent into the matching LegacyShowUseCase call. Every call gets the same
 * startTime mark, so all timings are measured from one start point.
 */
internal class ShowEventCollector<T>(
    private val showUseCase: LegacyShowUseCase,
    private val startTime: TimeSource.Monotonic.ValueTimeMark,
    private val placement: String,
    private val listeners: Listeners,
    private val unityAdsShowOptions: UnityAdsShowOptions,
    private val adObject: AdObject,
    private val reportShowError: suspend (String, UnityAds.UnityAdsShowError, String, Int?, String?) -> Unit,
) : FlowCollector<ShowEvent> {
    override suspend fun emit(event: ShowEvent) {
        try {
            when (event) {
                is ShowEvent.Started -> showUseCase.showStarted(startTime, placement, listeners)
                is ShowEvent.Completed ->
                    showUseCase.showCompleted(
                        startTime,
                        placement,
                        event.status,
                        listeners,
                        event.reason,
                        event.reasonDebug,
                        unityAdsShowOptions
                    )
                is ShowEvent.Error ->
                    if (showUseCase.hasStarted.value) {
                        // Once hasStarted is true, an error ends the show through the normal
                        // completion path, with ERROR status and event.message as the debug
                        // reason.
                        showUseCase.showCompleted(
                            startTime,
                            placement,
                            ShowStatus.ERROR,
                            listeners,
                            event.reason,
                            event.message,
                            unityAdsShowOptions
                        )
                    } else {
                        // Before start, no completion is sent. The error goes out as an operative
                        // event of unspecified type and is then passed to the show-error reporter.
                        showUseCase.sendOperativeError(
                            OperativeEventRequestOuterClass.OperativeEventErrorType.OPERATIVE_EVENT_ERROR_TYPE_UNSPECIFIED,
                            event.message,
                            adObject
                        )
                        // event.message is passed twice: as the message and as the last string
                        // argument, where the uncaught path passes a stack trace.
                        reportShowError(
                            event.reason,
                            UnityAds.UnityAdsShowError.INTERNAL_ERROR,
                            event.message,
                            event.errorCode,
                            event.message
                        )
                    }
                is ShowEvent.Clicked -> showUseCase.showClicked(startTime, placement, listeners)
                is ShowEvent.CancelTimeout -> showUseCase.cancelTimeout(startTime)
                is ShowEvent.LeftApplication -> showUseCase.bannerLeftApplication(
                    startTime,
                    placement,
                    listeners
                )
                is ShowEvent.ReceivedReward -> showUseCase.showReceivedReward(startTime, placement, listeners)
            }
        } catch (e: Throwable) {
            // Failures from any branch, including the use case calls and the Error branch's own
            // reporting, end up here and are reported with a fixed reason and a shortened stack
            // trace.
            reportShowError(
                "uncaught_exception",
                UnityAds.UnityAdsShowError.INTERNAL_ERROR,
                "Internal error",
                null,
                e.getShortenedStackTrace()
            )
        }
    }
}
