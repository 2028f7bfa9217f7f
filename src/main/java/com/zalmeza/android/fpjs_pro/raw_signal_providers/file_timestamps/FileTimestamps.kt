package com.zalmeza.android.fpjs_pro.raw_signal_providers.file_timestamps

/** Access, modification and status-change times of one file, in milliseconds. */
class FileTimestamps(
    private val accessTime: Long?,
    private val modificationTime: Long?,
    private val changeTime: Long?,
) {
    fun accessTime(): Long? = accessTime
    fun modificationTime(): Long? = modificationTime
    fun changeTime(): Long? = changeTime
}
