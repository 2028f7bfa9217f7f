/*
 * Reports the device model and manufacturer from Build fields, each read through runSafely with an
 * empty-string default.
 */
package com.zalmeza.android.fpjs_pro_internal

class DeviceInfo : DeviceInfoSource {
    override fun getModel(): String {
        return runSafely(block = ModelLambda).getOrDefault("") as String
    }

    override val manufacturer: String
        get() {
            return runSafely(block = ManufacturerLambda).getOrDefault("") as String
        }
}
