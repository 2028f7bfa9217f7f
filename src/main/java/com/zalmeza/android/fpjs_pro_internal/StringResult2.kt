package com.zalmeza.android.fpjs_pro_internal

internal class StringResult2 private constructor(
    value: String?,
    component: SignalResult.Status
) : SignalResult(
    KeyNames.StringValue.keyName(),
    value,
    component
) {

    companion object {
        /**
         * A success keeps the string with status Ok; a failure discards the throwable and stores
         * null with status Error.
         */
        fun fromStringResult(result: Outcome<String, Throwable>): StringResult2 {
            return when (result) {
                is Success -> StringResult2(result.value, SignalResult.Status.Ok)
                is Failure -> StringResult2(null, SignalResult.Status.Error)
            }
        }
    }
}
