/*
 * Wraps an IAnalyticsImpl so calling this object suspends while it starts.
 */
package com.alvarel.caterpillar.analytics

class IAnalyticsImplStartLambda(private val analytics: IAnalyticsImpl) {
    suspend operator fun invoke() {
        analytics.start()
    }
}
