/*
 * Wraps an Outcome of signal arrays as a SignalGroup under the signals key, marked Collected with
 * the map or Failed with null signals.
 */
package com.zalmeza.android.fpjs_pro_internal

class SignalsResult private constructor(
    signals: Map<String, Array<Long>>?,
    status: SignalGroup.Status?
) : SignalGroup(
    KeyNames.SignalsKey.key(),
    signals,
    status
) {
    companion object {
        /**
         * With the constructor private, this is the only way to build one; the failure's Throwable
         * is not kept.
         */
        fun fromResult(result: Outcome<Map<String, Array<Long>>, Throwable>): SignalsResult =
            when (result) {
                is Success -> SignalsResult(result.value, SignalGroup.Status.Collected)
                is Failure -> SignalsResult(null, SignalGroup.Status.Failed)
            }
    }
}
