/*
 * Returns KeyNames.TenthKey's value() each time this function object is invoked.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object TenthKeyProvider : () -> String {
    override fun invoke(): String {
        return KeyNames.TenthKey.value()
    }
}
