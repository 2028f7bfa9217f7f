/*
 * Renders a stack frame with its standard toString form, for joining traces.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object StackTraceElementFormatter : (StackTraceElement) -> CharSequence {
    override fun invoke(element: StackTraceElement): CharSequence {
        return element.toString()
    }

}
