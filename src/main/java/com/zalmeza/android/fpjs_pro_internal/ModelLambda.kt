/*
 * A Function0 wrapper returning Build.MODEL, handed to runSafely by DeviceInfo.getModel.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.os.Build

internal object ModelLambda : Function0<Any> {
    fun read(): String {
        val model = Build.MODEL
        return model
    }

    override fun invoke(): Any = read()
}
