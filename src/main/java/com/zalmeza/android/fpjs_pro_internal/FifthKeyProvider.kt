/*
 * Returns KeyNames.FifthKey's value() each time this function object is invoked.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object FifthKeyProvider : () -> String {
    override fun invoke(): String {
        return KeyNames.FifthKey.value()
    }
}
