/*
 * A Function0 wrapper that returns Build.MANUFACTURER, so DeviceInfo can pass it to runSafely.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.os.Build

internal object ManufacturerLambda : Function0<Any> {
    fun read(): String {
        val manufacturer = Build.MANUFACTURER
        return manufacturer
    }

    override fun invoke(): Any = read()
}
