/*
 * Returns KeyNames.SeventhKey's value() each time this function object is invoked.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object SeventhKeyProvider : () -> String {
    override fun invoke(): String {
        return KeyNames.SeventhKey.value()
    }
}
