/*
 * Bridges a Retrofit callback to a suspended coroutine: whichever outcome Retrofit reports resumes
 * the continuation once with a JobResult carrying the same message.
 */
package com.alvarel.caterpillar.analytics

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ContinuationCallback(
	@JvmField val continuation: Continuation<JobResult>,
	@JvmField val message: String
) : Callback<Void> {
	/**
	 * Network or conversion errors arrive here, and the Throwable itself is dropped.
	 */
	override fun onFailure(call: Call<Void>, t: Throwable) {
		continuation.resume(
			JobResult.Failure(
				message
			)
		)
	}

	override fun onResponse(call: Call<Void>, response: Response<Void>) {
		// An HTTP error status is a failed upload too.
		continuation.resume(
			if (response.isSuccessful) JobResult.Success(
				this.message
			) else JobResult.Failure(
				this.message
			)
		)
	}
}
