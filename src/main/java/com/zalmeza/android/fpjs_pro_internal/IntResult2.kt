package com.zalmeza.android.fpjs_pro_internal

internal class IntResult2 private constructor(
    value: Int?,
    component: SignalResult.Status
) : SignalResult(
    KeyNames.IntValue.keyName(),
    value,
    component
) {

    companion object {
        /**
         * A success keeps its value with status Ok; a failure drops the throwable and stores null
         * with status Error.
         */
        fun fromResult(result: Outcome<Int, Throwable>): IntResult2 {
            return when (result) {
                is Success -> IntResult2(result.value, SignalResult.Status.Ok)
                is Failure -> IntResult2(null, SignalResult.Status.Error)
            }
        }
    }
}
