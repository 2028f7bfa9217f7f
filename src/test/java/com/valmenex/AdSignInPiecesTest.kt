/*
 * Robolectric tests that each build one helper directly and check what it produces. They cover
 * sign-in credential options, authentication slices, a status callback and a URL request that
 * complete a task or future, signal generation for ad requests, interstitial callbacks, and small
 * thread and exception utilities. Robolectric supplies the Android classes they touch, such as
 * PendingIntent, Slice and android.os.Build.
 */
package com.valmenex

import android.app.PendingIntent
import android.app.slice.Slice
import android.app.slice.SliceItem
import android.content.Intent
import android.net.Uri
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.internal.ads.zzamc
import com.google.android.gms.internal.ads.zzcbl
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption
import com.unity3d.services.ads.gmascar.handlers.ScarInterstitialAdHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AdSignInPiecesTest {
    @Test
    fun googleIdTokenOptionCarriesItsClientIdAndRefusesAnEmptyOne() {
        // The arguments are the server client id, the hosted-domain filter and the nonce, in the
        // order parsed back below.
        val option = GoogleIdTokenOption("client-1", "example.com", "n0")
        assertEquals("com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL", option.type)
        // Parsing requestData back into a GetSignInWithGoogleOption proves the option stores all
        // three values.
        val parsed = GetSignInWithGoogleOption.createFrom(option.requestData)
        assertEquals(listOf("client-1", "example.com", "n0"), listOf(parsed.serverClientId, parsed.hostedDomainFilter, parsed.nonce))
        assertTrue(option.isSystemProviderRequired && option.isAutoSelectAllowed)
        // An empty client id is rejected in the constructor with exactly this message.
        val e = assertThrows(IllegalArgumentException::class.java) { GoogleIdTokenOption("", null, null) }
        assertEquals("serverClientId should not be empty", e.message)
    }

    @Test
    fun sliceHelperFindsTheTitleHintAndAddsTextAndActions() {
        val title = "androidx.credentials.provider.authenticationAction.SLICE_HINT_TITLE"
        val builder = Slice.Builder(Uri.parse("content://auth"), AuthSliceHelper.createSpec())
        AuthSliceHelper.addText(builder, "Sign in", listOf(title))
        val pi = PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0, Intent("x"), PendingIntent.FLAG_IMMUTABLE)
        // Slice.Builder(builder) starts a sub-slice; the pending-intent hint marks it as the
        // action's content.
        val inner = Slice.Builder(builder).addHints(listOf("androidx.credentials.provider.authenticationAction.SLICE_HINT_PENDING_INTENT")).build()
        // addAction returns the same builder it was given, so calls can be chained.
        assertTrue(AuthSliceHelper.addAction(builder, pi, inner) === builder)
        val items = builder.build().items
        // Items keep the order they were added in: the text first, then the action.
        assertEquals(listOf(SliceItem.FORMAT_TEXT, SliceItem.FORMAT_ACTION), items.map { it.format })
        // Only the text item carries the title hint.
        assertTrue(AuthSliceHelper.hasTitleHint(items[0]))
        assertFalse(AuthSliceHelper.hasTitleHint(items[1]))
        // The spec from createSpec travels with the built slice and has type AuthenticationAction.
        assertEquals("AuthenticationAction", builder.build().spec?.type)
    }

    @Test
    fun statusCallbackCompletesOrFailsItsTask() {
        assertEquals(3, ApiErrorStatus(3, "No fill", "ads", null).code)
        val pi = PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0, Intent("x"), PendingIntent.FLAG_IMMUTABLE)
        val ok = TaskCompletionSource<PendingIntent>()
        // A success status completes the task with the given PendingIntent.
        StatusIntentCallback(ok).zzb(Status.RESULT_SUCCESS, pi)
        assertEquals(pi, ok.task.result)
        val failed = TaskCompletionSource<PendingIntent>()
        // A failing status, code 13, fails the task with an ApiException that carries the same
        // code.
        StatusIntentCallback(failed).zzb(Status(13, "boom"), pi)
        assertEquals(13, (failed.task.exception as ApiException).statusCode)
    }

    @Test
    fun urlRequestHandsTheResponseToItsFuture() {
        val future = zzcbl()
        val request = UrlRequest("http://127.0.0.1/x", future)
        // Built from status 200, the body bytes and one header, the same values the request's log
        // shows below.
        val response = zzamc(200, "hi".toByteArray(), mapOf("A" to "b"))
        // zzh wraps the response; its zza field is the very same object.
        assertTrue(request.zzh(response).zza === response)
        // zzo hands the response to the future, so get returns it at once.
        request.zzo(response)
        assertTrue(future.get() === response)
        // requestBuilder records the URL, GET, the status, the headers and the body text.
        val log = request.requestBuilder
        assertEquals(listOf<Any?>("http://127.0.0.1/x", "GET", 200, mapOf("A" to "b"), "hi"),
            listOf(log.url, log.method, log.statusCode, log.headers, String(log.body)))
    }

    /**
     * Captures the request passed to onSignalsGenerated and the listener held at that moment, so
     * the test can check both.
     */
    private class Generator(type: Int, adapter: Any, adString: String) :
        SignalGenerator(RuntimeEnvironment.getApplication(), SignalRequest(adString), adapter, null, type) {
        var request: AdRequestData? = null
        var listenerAtRequest: SignalInfo? = null
        override fun onSignalsGenerated(adRequest: AdRequestData) {
            request = adRequest
            // Reading the holder inside the callback shows the listener is already stored when
            // signals are generated.
            listenerAtRequest = (holder as SignalHolder).signalInfo
        }
    }

    @Test
    fun signalGeneratorHandsOverARequestWithAndWithoutAnAdString() {
        val listener = object : SignalInfo {}
        // Three cases: type 1 with an empty ad string, type 1 with abc, and type 0 with abc.
        for ((type, adString) in listOf(1 to "", 1 to "abc", 0 to "abc")) {
            val factory = AdRequestFactory("agent")
            // Type 0 gets the factory itself; type 1 gets it wrapped in QueryInfoSource.
            val generator = Generator(type, if (type == 0) factory else QueryInfoSource(factory), adString)
            // The holder is set before generateSignals, so the listener has a place to be kept.
            generator.holder = SignalHolder()
            generator.generateSignals(listener)
            val request = generator.request!!
            assertTrue(generator.listenerAtRequest === listener)
            assertEquals("agent", request.requestAgent)
            // An empty ad string becomes null and any other string is kept, so "" gives null and
            // abc gives abc.
            assertEquals(adString.ifEmpty { null }, request.adString)
            // Each case, whatever its type, gets query_info_type requester_type_5 in the
            // AdMobAdapter extras.
            assertEquals("requester_type_5", request.getNetworkExtrasBundle(AdMobAdapter::class.java).getString("query_info_type"))
        }
    }

    @Test
    fun interstitialCallbacksTellTheHandler() {
        val heard = mutableListOf<String>()
        val handler = object : ScarInterstitialAdHandler() {
            override fun onAdLoaded() { heard += "load" }
            override fun onAdOpened() { heard += "show" }
            override fun onAdClicked() { heard += "click" }
            override fun onAdClosed() { heard += "close" }
        }
        val adapter = ScarInterstitialAdapter(handler, AdConfig())
        val ad = Any()
        // The ad given to the load callback is stored in the adapter's config, as the last check
        // confirms.
        adapter.loadCallback.onAdLoaded(ad)
        adapter.showCallback.onAdShowedFullScreenContent()
        adapter.showCallback.onAdClicked()
        adapter.showCallback.onAdDismissedFullScreenContent()
        assertEquals(listOf("load", "show", "click", "close"), heard)
        assertTrue(adapter.config.ad === ad)
    }

    @Test
    fun throwableSuppressorAddsASuppressedException() {
        // Under Robolectric: RuntimeVersion reads android.os.Build, which a plain JVM can't initialise.
        val cause = IllegalStateException("a")
        val extra = IllegalArgumentException("b")
        // The second exception is attached to the first's suppressed list and is not thrown.
        ThrowableSuppressor().addSuppressed(cause, extra)
        assertEquals(listOf<Throwable>(extra), cause.suppressed.toList())
    }

    @Test
    fun singleNameThreadFactoryNamesItsThreadAndRunsTheTask() {
        var ranOn: String? = null
        // newThread only creates the thread; its name is set before start.
        val thread = SingleNameThreadFactory("io").newThread { ranOn = Thread.currentThread().name }
        assertEquals("io", thread.name)
        thread.start()
        thread.join()
        assertEquals("io", ranOn)
        // A lambda that throws RemoteException leaves IdHolder's id null, and the exception does
        // not escape.
        assertNull(IdHolder { throw android.os.RemoteException() }.id)
    }
}
