/*
 * Returns KeyNames.NinthKey's value() each time this function object is invoked.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object NinthKeyProvider : () -> String {
    override fun invoke(): String {
        return KeyNames.NinthKey.value()
    }
}
