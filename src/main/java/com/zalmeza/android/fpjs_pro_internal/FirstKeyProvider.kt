/*
 * Returns KeyNames.FirstKey's value() each time this function object is invoked.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object FirstKeyProvider : () -> String {
    override fun invoke(): String {
        return KeyNames.FirstKey.value()
    }
}
