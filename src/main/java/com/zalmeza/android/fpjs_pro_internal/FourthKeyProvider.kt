/*
 * Returns KeyNames.FourthKey's value() each time this function object is invoked.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object FourthKeyProvider : () -> String {
    override fun invoke(): String {
        return KeyNames.FourthKey.value()
    }
}
