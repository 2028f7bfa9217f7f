/*
 * Builds a map from each key listed for the source, using its id as a string, to a three-element
 * array holding access, modification and change time. Those times come from the timestamps the
 * source's provider reports for the key's value.
 */
package com.zalmeza.android.fpjs_pro_internal

import com.zalmeza.android.fpjs_pro.raw_signal_providers.file_timestamps.FileTimestamps

internal class FileTimestampMapper(
    private val source: FileTimestampSource
): () -> Map<String, Array<Long?>?>{
    override fun invoke(): Map<String, Array<Long?>?> {
        val outcome: Outcome<Map<String, Array<Long?>?>, Throwable> = try {
            // associate keeps the last pair when two keys give the same id string.
            Success(FileTimestampSource.keyList(source).associate {
                val key = it.id().toString()
                val timestamps: FileTimestamps? = source.timestampProvider.getTimestamps(it.value())
                // Files without timestamps are kept with a null entry
                key to timestamps?.let { found ->
                    arrayOf<Long?>(found.accessTime(), found.modificationTime(), found.changeTime())
                }
            })
        } catch (e: Throwable) {
            // A throwable from listing keys or reading timestamps is wrapped here, so both
            // outcomes leave through getOrThrow.
            Failure(e)
        }
        return outcome.getOrThrow()
    }
}
