package com.zalmeza.android.fpjs_pro_internal

import com.zalmeza.android.fpjs_pro.HashMixer

/**
 * The package's table of key strings. The original strings are hidden (encoded) and are not part of
 * this build: each key is formed from its entry's own name, and only the entries whose value a
 * platform API or protocol needs (HTTP methods, the digest algorithm) carry that value.
 */
sealed class KeyNames(private val text: String? = null) {
    val keyName: String get() = text ?: javaClass.simpleName

    fun value(): String = keyName
    fun key(): String = keyName
    fun keyName(): String = keyName
    fun seed(): String = keyName

    object Standard : KeyNames()
    object ENTRIES : KeyNames()
    object SignalName : KeyNames()
    object LinePattern : KeyNames()
    object LineTemplate : KeyNames()
    object LineSeparator : KeyNames()
    object isRunningDetector : KeyNames()
    object certificateChain : KeyNames()
    object UnnamedBrandName : KeyNames()
    object Agent : KeyNames()
    object Session : KeyNames()
    object DataKey : KeyNames()
    object BaseKey : KeyNames()
    object CumulativeKey : KeyNames()
    object EventListKey : KeyNames()
    object PlatformKey : KeyNames()
    object EnabledKey : KeyNames()
    object DigestAlgorithm : KeyNames("SHA-256")
    object GetMethod : KeyNames("GET")
    object PostMethod : KeyNames("POST")
    object IntMapResultName : KeyNames()
    object MapKey : KeyNames()
    object SizeKey : KeyNames()
    object DispatchKey : KeyNames()
    object FirstKey : KeyNames()
    object SecondKey : KeyNames()
    object ThirdKey : KeyNames()
    object FourthKey : KeyNames()
    object FifthKey : KeyNames()
    object SixthKey : KeyNames()
    object SeventhKey : KeyNames()
    object EighthKey : KeyNames()
    object NinthKey : KeyNames()
    object TenthKey : KeyNames()
    object ThirteenthKey : KeyNames()
    object ItemTimeKey : KeyNames()
    object DeviceInfoKey : KeyNames()
    object SignalsKey : KeyNames()
    object StringMapResultName : KeyNames()
    object StringKey : KeyNames()
    object HeaderKey : KeyNames()
    object CountKey : KeyNames()
    object SourceCount : KeyNames()
    object LongValue : KeyNames()
    object SecondValue : KeyNames()
    object FactoryValue : KeyNames()
    object IntValue : KeyNames()
    object StringValue : KeyNames()
    object setAutofillHintsI14457 : KeyNames()
    object getXH31455 : KeyNames()
    object component5 : KeyNames()
    object bx : KeyNames()
    object jv : KeyNames()
    object ca : KeyNames()
    object cq : KeyNames()
    object dh : KeyNames()
    object jm : KeyNames()
    object C1722 : KeyNames()
    object K5264 : KeyNames()

    // Run-time Int sources that the obfuscated checks fold into their result hashes.
    object Salt {
        @JvmStatic
        fun current(): Int = HashMixer.current()
    }

    object SeedSource {
        @JvmStatic
        fun nextSeed(): Int = HashMixer.current()
    }

    companion object {
        @JvmStatic
        fun defaultKey(): String = "defaultKey"
    }
}
