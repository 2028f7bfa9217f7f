package com.zalmeza.android.fpjs_pro_internal

/**
 * No-op callback, for call sites that must pass one but need no work.
 */
object EmptyCallback : () -> Unit {
    override fun invoke() {

    }
}
