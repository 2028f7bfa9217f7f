/*
 * Reports the device's first-listed supported ABI, which Android treats as the preferred one.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.os.Build

internal object PrimaryAbiProvider : () -> String {
    override fun invoke(): String = Build.SUPPORTED_ABIS[0]
}
