/*
 * Returns KeyNames.SixthKey's value() each time this function object is invoked.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object SixthKeyProvider : () -> String {
    override fun invoke(): String {
        return KeyNames.SixthKey.value()
    }
}
