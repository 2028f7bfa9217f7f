package com.zalmeza.android.fpjs_pro_internal

import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.input.InputManager
import android.os.StatFs
import android.system.Os
import com.zalmeza.android.fpjs_pro.raw_signal_providers.file_timestamps.FileTimestamps
import java.io.File

// The device-signal sources that SignalSourceFactory builds and ClientConfig holds.

interface SensorSource {
    fun getSensors(): List<FingerprintData>
}

/** One sensor: its name and vendor. */
class FingerprintData(private val name: String, private val vendor: String) {
    fun header(): String = name
    fun count(): String = vendor
}

interface DeviceInfoSource {
    fun getModel(): String
    val manufacturer: String
}

interface GlSource {
    fun getGlVersion(): String
}

/** Activity manager and the internal and external file-system stats. */
class MemoryStorageInfoProvider(
    private val activityManager: ActivityManager?,
    private val internalStorage: StatFs?,
    private val externalStorage: StatFs?,
) {
    companion object {
        @JvmStatic
        fun getActivityManager(provider: MemoryStorageInfoProvider): ActivityManager? = provider.activityManager

        // Merged accessor: key + keyOffset picks the member (1: internal storage, 2: external storage).
        @JvmStatic
        fun dispatch(key: Int, salt1: Int, salt2: Int, args: Array<Any?>, keyOffset: Int, salt3: Int, salt4: Int): Any? {
            val provider = args[0] as MemoryStorageInfoProvider
            return when (key + keyOffset) {
                1 -> provider.internalStorage
                2 -> provider.externalStorage
                else -> provider.activityManager
            }
        }
    }
}

/** Build values that don't change on a device. */
class StaticDeviceSource {
    fun abi(): String = PrimaryAbiProvider()
    fun processorCount(): Int = ProcessorCountProvider()
}

class InputDeviceSource(val inputManager: InputManager?) {
    fun getInputDevices(): List<RequestPayload> {
        val manager = inputManager!!
        return manager.inputDeviceIds.toList().mapNotNull { manager.getInputDevice(it) }.map { RequestPayload(it.name, it.descriptor) }
    }
}

class ContextSource(val context: Context)

interface FeatureSource {
    fun getFeatures(packageManager: PackageManager): List<DataItem>
}

/** The system features with their versions. */
class FeatureSourceImpl : FeatureSource {
    override fun getFeatures(packageManager: PackageManager): List<DataItem> =
        packageManager.systemAvailableFeatures.filter { it.name != null }.map { DataItem(it.name, it.version.toString()) }
}

class DescriptorHolder

class DeviceSources(
    val staticSource: StaticDeviceSource,
    val memorySource: MemoryStorageInfoProvider,
    val sensorSource: SensorSource,
    val inputDeviceSource: InputDeviceSource,
    val contextSource: ContextSource,
    val featureSource: FeatureSource,
    val glSource: GlVersionProvider,
    val deviceInfo: DeviceInfo,
)

class SettingsSources(
    val androidId: AndroidId,
    val gsfId: AndroidIdProvider,
    val descriptor: DescriptorHolder,
)

/** The address of the content provider that AndroidIdProvider queries (a hidden string, named here by its member). */
internal object ContentProviderUri {
    fun uriString(): String = "content://uriString"
}

enum class PermissionState { FineLocation, CoarseLocation }

/** An app's package name and data directory. */
data class EnvironmentProbe(val packageName: String, val dataDir: String)

/** The package manager and the app's package name. */
class PackageResolver(val packageManager: PackageManager?, val packageName: String?)

/** Parses /proc/cpuinfo: blocks that name a processor are per-processor, the rest is common. */
class CpuInfoCollector(private val file: File = File("/proc/cpuinfo")) {
    fun createSession(): CpuInfo {
        val common = ArrayList<Pair<String, String>>()
        val perProcessor = ArrayList<List<Pair<String, String>>>()
        file.readText().split(Regex("\\n\\s*\\n")).forEach { block ->
            val pairs = block.lines().filter { ':' in it }
                .map { it.substringBefore(':').trim() to it.substringAfter(':').trim() }
            if (pairs.any { it.first.equals("processor", ignoreCase = true) && it.second.all(Char::isDigit) }) {
                perProcessor.add(pairs)
            } else {
                common.addAll(pairs)
            }
        }
        return CpuInfo.of(common, perProcessor)
    }
}

/** The files whose timestamps are reported, and the stat call that reads them. */
class FileTimestampSource(context: Context) {
    class Entry(private val id: Int, private val path: String) {
        fun id(): Any = id
        fun value(): String = path
    }

    private val entries = listOf(
        Entry(0, context.applicationInfo.sourceDir ?: ""),
        Entry(1, context.applicationInfo.dataDir ?: ""),
        Entry(2, context.filesDir.absolutePath),
    )

    val timestampProvider = FileTimestampProvider()

    class FileTimestampProvider {
        fun getTimestamps(path: String): FileTimestamps? = runCatching {
            val stat = Os.stat(path)
            FileTimestamps(stat.st_atime * 1000, stat.st_mtime * 1000, stat.st_ctime * 1000)
        }.getOrNull()
    }

    companion object {
        @JvmStatic
        fun keyList(source: FileTimestampSource): List<Entry> = source.entries
    }
}

/** Current time in milliseconds. */
object ClockSource {
    fun now(): Long = System.currentTimeMillis()
}

/** Source of network interfaces. */
class ItemSource {
    class Interface(private val name: String, private val isUp: Boolean) {
        fun label(): Any? = name
        fun enabled(): Any? = isUp
    }
}

/** A location provider's collector: the location manager and the context. */
class LocationCollector(val context: Context, val locationManager: android.location.LocationManager?)
