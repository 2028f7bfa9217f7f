/*
 * Identity converter that returns its input unchanged, null included.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object ValueConverters16 : (Any?) -> Any? {
    override fun invoke(v: Any?): Any? {
        return v
    }
}
