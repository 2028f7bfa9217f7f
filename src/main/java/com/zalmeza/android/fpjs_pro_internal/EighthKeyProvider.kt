/*
 * Returns KeyNames.EighthKey's value() each time this function object is invoked.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object EighthKeyProvider : () -> String {
    override fun invoke(): String {
        return KeyNames.EighthKey.value()
    }
}
