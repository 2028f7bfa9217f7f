/*
 * Turns every sensor the device reports into a FingerprintData of its name and vendor. getSensors
 * builds a SensorListSupplier that reads the outer collector's manager.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.hardware.Sensor
import android.hardware.SensorManager

internal class SensorCollector(private val sensorManager: SensorManager?) : SensorSource {
    // Any failure while querying the sensors yields an empty list.
    override fun getSensors(): List<FingerprintData> = runCatching {
        SensorListSupplier(this).querySensors()
    }.getOrDefault(emptyList())

    private class SensorListSupplier(private val collector: SensorCollector) : () -> List<FingerprintData> {
        override fun invoke(): List<FingerprintData> {
            return querySensors()
        }

        fun querySensors(): List<FingerprintData> {
            // A null manager throws here, and getSensors then returns an empty list.
            val sensors = collector.sensorManager!!.getSensorList(Sensor.TYPE_ALL)
            return sensors.map {
                FingerprintData(it.name, it.vendor)
            }
        }
    }
}
