/*
 * Requires a List input, then returns false whatever the list holds.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object ValueConverters3 : (Any?) -> Any? {
    override fun invoke(v: Any?): Any? {
        // The cast only checks the type: null or a non-List throws here.
        v as List<*>
        return false
    }
}
