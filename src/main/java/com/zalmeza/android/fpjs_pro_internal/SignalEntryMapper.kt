package com.zalmeza.android.fpjs_pro_internal

/**
 * Maps one entry to three keys (platform, item time, device info). Key names are fetched on every
 * call.
 */
internal object SignalEntryMapper : (SignalEntry) -> Map<String, String> {

    override fun invoke(record: SignalEntry): Map<String, String> {
        val platformKey = KeyNames.PlatformKey.key()
        val platformValue = record.platform()
        val timeKey = KeyNames.ItemTimeKey.key()
        val timeValue = record.time()
        val deviceInfoKey = KeyNames.DeviceInfoKey.key()
        // Seeds are drawn in this order before the indirect call
        val firstSeed = KeyNames.SeedSource.nextSeed()
        val secondSeed = KeyNames.SeedSource.nextSeed()
        val thirdSeed = KeyNames.SeedSource.nextSeed()
        // A fourth seed is drawn while building these arguments, after the three above. A
        // non-String result throws ClassCastException.
        val deviceInfoValue = SignalEntry.dispatch(
            KeyNames.SeedSource.nextSeed(),
            arrayOf<Any>(record),
            firstSeed,
            112641979,
            thirdSeed,
            secondSeed,
            -112641977
        ) as String

        return mapOf(
            platformKey to platformValue,
            timeKey to timeValue,
            deviceInfoKey to deviceInfoValue
        )
    }
}
