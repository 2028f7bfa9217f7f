/*
 * Returns KeyNames.SecondKey's value() each time this function object is invoked.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object SecondKeyProvider : () -> String {
    override fun invoke(): String {
        return KeyNames.SecondKey.value()
    }
}
