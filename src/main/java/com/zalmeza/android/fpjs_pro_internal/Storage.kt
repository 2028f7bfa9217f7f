package com.zalmeza.android.fpjs_pro_internal

import java.util.concurrent.ConcurrentHashMap

/** Source of the time that stored records are stamped with. */
interface TimeSource {
    fun now(): Long
}

/** The device's clock; the country code names the region the client runs in. */
class CountryTimeSource(val countryCode: String?) : TimeSource {
    override fun now(): Long = ClockSource.now()
}

class LookupStrings

/** The signal records of one session key, kept for the life of the process. */
class ItemStorage(private val timeSource: TimeSource, private val sessionKey: String, private val lookupStrings: LookupStrings) {
    fun load(): Outcome<List<SignalRecord>, Throwable> = Success(STORE[sessionKey] ?: emptyList())

    fun save(items: List<SignalRecord>) {
        STORE[sessionKey] = items.toList()
    }

    private companion object {
        val STORE = ConcurrentHashMap<String, List<SignalRecord>>()
    }
}
