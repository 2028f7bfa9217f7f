/*
 * Wraps an Int outcome as a SignalResult under the IntValue key name.
 */
package com.zalmeza.android.fpjs_pro_internal

internal class IntSignalResult private constructor(
    value: Int?,
    component: SignalResult.Status
) : SignalResult(
    KeyNames.IntValue.keyName(),
    value,
    component
) {

    companion object {
        /**
         * Success keeps its value with Ok, while Failure drops the throwable and gives null with
         * Error.
         */
        fun fromResult(result: Outcome<Int, Throwable>): IntSignalResult {
            return when (result) {
                is Success -> IntSignalResult(result.value, SignalResult.Status.Ok)
                is Failure -> IntSignalResult(null, SignalResult.Status.Error)
            }
        }
    }
}
