package com.zalmeza.android.fpjs_pro_internal

/**
 * On success the string is carried in Strict mode. On failure the value is null in Lenient mode
 * and the throwable is not kept.
 */
class StringResult private constructor(
    s: String?,
    component: ResultBase.Mode,
) : ResultBase(KeyNames.StringKey.value(), s, component) {
    companion object {
        @JvmStatic
        fun from(stableKey: Result<String, Throwable>): StringResult = when (stableKey) {
            is Success -> {

                StringResult(
                    stableKey.value,
                    ResultBase.Mode.Strict

                    )
            }

            is Failure -> {
                StringResult(null, ResultBase.Mode.Lenient)
            }
        }
    }
}
