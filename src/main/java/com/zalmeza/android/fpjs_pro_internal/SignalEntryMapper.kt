/*
 * Turns a CameraInfo into a three-entry string map under KeyNames keys.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object SignalEntryMapper : (CameraInfo) -> Map<String, String> {

    override fun invoke(record: CameraInfo): Map<String, String> {
        val platformKey = KeyNames.PlatformKey.key()
        // The platform key holds the camera name, the item-time key the camera type and the
        // device-info key the orientation.
        val platformValue = record.cameraName
        val timeKey = KeyNames.ItemTimeKey.key()
        val timeValue = record.cameraType
        val deviceInfoKey = KeyNames.DeviceInfoKey.key()
        val deviceInfoValue = record.cameraOrientation

        return mapOf(
            platformKey to platformValue,
            timeKey to timeValue,
            deviceInfoKey to deviceInfoValue
        )
    }
}
