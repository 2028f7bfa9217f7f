/*
 * Returns KeyNames.ThirdKey's value() each time this function object is invoked.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object ThirdKeyProvider : () -> String {
    override fun invoke(): String {
        return KeyNames.ThirdKey.value()
    }
}
