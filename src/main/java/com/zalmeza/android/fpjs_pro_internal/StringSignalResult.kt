/*
 * Wraps a String outcome as a SignalResult under the StringValue key name.
 */
package com.zalmeza.android.fpjs_pro_internal

internal class StringSignalResult private constructor(
    value: String?,
    component: SignalResult.Status
) : SignalResult(
    KeyNames.StringValue.keyName(),
    value,
    component
) {

    companion object {
        /**
         * Success keeps its string with Ok, while Failure discards the throwable and gives null
         * with Error.
         */
        fun fromStringResult(result: Outcome<String, Throwable>): StringSignalResult {
            return when (result) {
                is Success -> StringSignalResult(result.value, SignalResult.Status.Ok)
                is Failure -> StringSignalResult(null, SignalResult.Status.Error)
            }
        }
    }
}
