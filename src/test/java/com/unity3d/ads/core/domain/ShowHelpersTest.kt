/*
 * Tests the show helpers with a LegacyShowUseCase subclass that records calls as strings, a
 * Listeners that records completion states, and a reporter lambda that records reported errors.
 * show feeds fixed ShowEvent sequences through ShowEventCollector and stops after the first
 * Completed or Error. The tests cover which use-case call each event becomes, how an Error depends
 * on hasStarted, how an exception from a handler is reported, the state ShowCompletionCallback
 * delivers, and when reportUncaughtShowError clears the fullscreen flag.
 */
package com.unity3d.ads.core.domain

import com.unity3d.ads.UnityAds
import com.unity3d.ads.UnityAds.UnityAdsShowCompletionState
import com.unity3d.ads.UnityAdsShowOptions
import com.unity3d.ads.adplayer.model.ShowStatus
import com.unity3d.ads.core.data.model.AdObject
import com.unity3d.ads.core.data.model.Listeners
import com.unity3d.ads.core.data.model.ShowEvent
import com.unity3d.ads.core.data.repository.NativeConfiguration
import com.unity3d.ads.core.data.repository.SessionRepository
import gatewayprotocol.v1.OperativeEventRequestOuterClass.OperativeEventErrorType
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.transformWhile
import kotlinx.coroutines.runBlocking
import kotlin.time.TimeSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Plays the SDK's part: the use case records the calls that ShowEventCollector makes. */
class ShowHelpersTest {
    /**
     * JUnit builds a new test instance per test method, so these lists start empty in each test.
     */
    private val calls = mutableListOf<String>()
    private val completions = mutableListOf<Pair<String, UnityAdsShowCompletionState>>()
    private val listeners = object : Listeners {
        override fun onComplete(placementId: String, state: UnityAdsShowCompletionState) {
            completions.add(placementId to state)
        }
    }
    /**
     * The SKIPPED state given to NativeConfiguration is the state
     * completionCallbackDeliversTheCompletionState expects for an ERROR show.
     */
    private val useCase = object : LegacyShowUseCase(SessionRepository(NativeConfiguration(UnityAdsShowCompletionState.SKIPPED))) {
        override suspend fun showStarted(startTime: TimeSource.Monotonic.ValueTimeMark, placement: String, listeners: Listeners) {
            calls.add("started $placement")
        }

        override suspend fun showCompleted(startTime: TimeSource.Monotonic.ValueTimeMark, placement: String, status: ShowStatus,
            listeners: Listeners, reason: String?, reasonDebug: String?, options: UnityAdsShowOptions) {
            calls.add("completed $status $reason $reasonDebug")
        }

        override suspend fun sendOperativeError(type: OperativeEventErrorType, message: String, adObject: AdObject) {
            calls.add("operative error $message")
        }

        override suspend fun showClicked(startTime: TimeSource.Monotonic.ValueTimeMark, placement: String, listeners: Listeners) {
            // Throws so that the collector's handling of a failing use-case call is exercised.
            throw IllegalStateException("click failed")
        }

        override suspend fun bannerLeftApplication(startTime: TimeSource.Monotonic.ValueTimeMark, placement: String, listeners: Listeners) {
            calls.add("left app")
        }
    }
    private val reports = mutableListOf<String>()
    private val reporter: suspend (String, UnityAds.UnityAdsShowError, String, Int?, String?) -> Unit =
        { reason, error, message, code, debug -> reports.add("$reason $error $message $code ${debug?.lineSequence()?.first()}") }

    private fun show(vararg events: ShowEvent) = runBlocking {
        // The ad player's stream ends with the show's completion or error.
        flowOf(*events).transformWhile { emit(it); it !is ShowEvent.Completed && it !is ShowEvent.Error }
            .collect(ShowEventCollector<Unit>(useCase, TimeSource.Monotonic.markNow(), "p", listeners,
                UnityAdsShowOptions(), AdObject(), reporter))
    }

    @Test
    fun showEventsBecomeUseCaseCallsUntilCompletion() {
        show(ShowEvent.Started, ShowEvent.LeftApplication, ShowEvent.Completed(ShowStatus.COMPLETED, "done", null), ShowEvent.Started)
        // Started, LeftApplication and Completed each become one call; the Started after
        // completion is not seen.
        assertEquals(listOf("started p", "left app", "completed COMPLETED done null"), calls)
        assertEquals(emptyList<String>(), reports)
    }

    @Test
    fun errorBeforeStartIsReportedAndAfterStartCompletesWithError() {
        // hasStarted is false, so the Error goes to sendOperativeError and to the reporter, and
        // the stream ends before Started.
        show(ShowEvent.Error("no fill", 7, "load"), ShowEvent.Started)
        assertEquals(listOf("operative error no fill"), calls)
        // The report reads reason load, error INTERNAL_ERROR, message no fill, code 7, and debug
        // no fill.
        assertEquals(listOf("load INTERNAL_ERROR no fill 7 no fill"), reports)
        // Once hasStarted is true, an Error becomes showCompleted with status ERROR, reason player
        // and debug text video.
        useCase.hasStarted.value = true
        show(ShowEvent.Error("video", null, "player"))
        assertEquals("completed ERROR player video", calls.last())
    }

    @Test
    fun aThrowingHandlerIsReportedAsUncaught() {
        show(ShowEvent.Clicked)
        // The exception from showClicked is caught and reported with reason uncaught_exception,
        // message Internal error and no code.
        assertEquals(listOf("uncaught_exception INTERNAL_ERROR Internal error null java.lang.IllegalStateException: click failed"), reports)
    }

    @Test
    fun completionCallbackDeliversTheCompletionState() {
        // COMPLETED passes through as COMPLETED, while ERROR is delivered as the SKIPPED state
        // from the session configuration.
        ShowCompletionCallback(listeners, "p", ShowStatus.COMPLETED, useCase)()
        ShowCompletionCallback(listeners, "p", ShowStatus.ERROR, useCase)()
        assertEquals(listOf("p" to UnityAdsShowCompletionState.COMPLETED, "p" to UnityAdsShowCompletionState.SKIPPED), completions)
    }

    @Test
    fun uncaughtShowErrorIsReportedAndClearsTheFullscreenFlagOfNonBanners() = runBlocking {
        // The flag lives on LegacyShowUseCase rather than on an instance, so the test sets it
        // explicitly first.
        LegacyShowUseCase.isFullscreenAdShowing = true
        // With true the flag stays set, and with false it is cleared, matching the banner and
        // non-banner cases in the test's name.
        reportUncaughtShowError(IllegalStateException("boom"), reporter, true)
        assertTrue(LegacyShowUseCase.isFullscreenAdShowing)
        reportUncaughtShowError(IllegalStateException("boom"), reporter, false)
        assertFalse(LegacyShowUseCase.isFullscreenAdShowing)
        assertEquals("uncaught_exception INTERNAL_ERROR Internal error null java.lang.IllegalStateException: boom", reports.last())
    }
}
