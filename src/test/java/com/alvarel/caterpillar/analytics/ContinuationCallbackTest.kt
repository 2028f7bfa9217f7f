/*
 * Checks how ContinuationCallback turns a Retrofit call's outcome into the JobResult that resumes
 * a coroutine. A 200 resumes with Success, and a 500 or a dropped connection resume with Failure,
 * each carrying the id given to the callback. suspendCoroutine parks runBlocking until the
 * enqueued call's callback resumes it.
 */
package com.alvarel.caterpillar.analytics

import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Test

class ContinuationCallbackTest {
    @Test
    fun resumesWithSuccessOnResponseAndFailureOnErrorStatusOrTransportError() = runBlocking {
        val server = MockWebServer()
        server.enqueue(MockResponse().setResponseCode(200))
        server.enqueue(MockResponse().setResponseCode(500))
        server.start()
        val service = RetrofitHolder(server.url("/v1/").toString()).service()
        // MockWebServer serves queued responses in order, so this first call gets the 200.
        val ok = suspendCoroutine { service.sendEvents(mapOf("iv" to "00")).enqueue(ContinuationCallback(it, "job-1")) }
        assertEquals(JobResult.Success("job-1"), ok)
        // The request path confirms that sendEvents posts to events relative to the base URL.
        assertEquals("/v1/events", server.takeRequest().path)
        val refused = suspendCoroutine { service.sendEvents(mapOf("iv" to "00")).enqueue(ContinuationCallback(it, "job-3")) }
        assertEquals(JobResult.Failure("job-3"), refused)
        // With no server listening, the call fails in transport and reaches Retrofit's onFailure,
        // not onResponse.
        server.shutdown() // the next call finds no server
        val failed = suspendCoroutine { service.sendEvents(mapOf("iv" to "00")).enqueue(ContinuationCallback(it, "job-2")) }
        assertEquals(JobResult.Failure("job-2"), failed)
    }
}
