/*
 * Each signal subclass maps its own status terms onto the three shared Signal.Status values in its
 * constructor, so the request body only needs to read key, value and status. A subclass cannot
 * carry any status other than Collected, Failed or NotCollected.
 */
package com.zalmeza.android.fpjs_pro_internal

/**
 * One signal of the fingerprint request: its key, its value and whether it was collected. The
 * package's signal bases below each name the status in their own terms.
 */
abstract class Signal(@JvmField val key: String, @JvmField val value: Any?, @JvmField val status: Status) {
    enum class Status { Collected, Failed, NotCollected }
}

open class ResultBase(key: String, value: Any?, mode: Mode) : Signal(key, value, mode.status) {
    /**
     * Strict and Default both mean Collected, and Empty and Lenient both mean Failed.
     * SignalCollector.signal uses Strict for a returned value and Lenient for a source that threw.
     */
    enum class Mode(val status: Signal.Status) {
        Default(Signal.Status.Collected), Strict(Signal.Status.Collected),
        Empty(Signal.Status.Failed), Lenient(Signal.Status.Failed), DefaultMode(Signal.Status.NotCollected)
    }
}

enum class Kind(val status: Signal.Status) {
    Top(Signal.Status.Collected), DefaultMode(Signal.Status.NotCollected), Other(Signal.Status.Failed)
}

open class Mode<T>(keyName: String, value: T?, kind: Kind) : Signal(keyName, value, kind.status)

open class SignalResult(key: String, value: Any?, status: Status) :
    Signal(key, value, if (status == Status.Ok) Signal.Status.Collected else Signal.Status.Failed) {
    enum class Status { Ok, Error }
}

open class SignalGroup(key: String, value: Map<String, Array<Long>>?, status: Status?) : Signal(
    key, value,
    when (status) {
        Status.Collected -> Signal.Status.Collected
        Status.Failed -> Signal.Status.Failed
        /**
         * A null status means the group was never collected, which is reported differently from
         * Failed.
         */
        null -> Signal.Status.NotCollected
    }
) {
    enum class Status { Collected, Failed }
}

open class BaseResult(key: String, value: List<String>?, origin: Origin) :
    Signal(key, value, if (origin == Origin.FromSuccess) Signal.Status.Collected else Signal.Status.Failed) {
    enum class Origin { FromSuccess, FromFailure }
}

open class ListSignal(key: String, lines: List<String>?, status: Status) :
    Signal(key, lines, if (status == Status.Success) Signal.Status.Collected else Signal.Status.Failed) {
    enum class Status { Success, Error }
}

/**
 * The status depends only on value: a non-null string is Collected and null is NotCollected, never
 * Failed. The listener is not read here.
 */
open class BaseCheck(key: String, value: String?, listener: Listener) :
    Signal(key, value, if (value != null) Signal.Status.Collected else Signal.Status.NotCollected) {
    interface Listener
}

/** A value holder whose value its subclass supplies. */
abstract class BaseDecoder protected constructor(unused: Any?) {
    abstract fun getValue(): Any?
}
