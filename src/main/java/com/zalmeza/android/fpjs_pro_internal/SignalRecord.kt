/*
 * Holds one signal's counters and timestamps as mutable volatile fields, which MapResult reads
 * when it builds each per-record map. Equality and hashing are null-aware and cover all ten
 * fields, so records with equal values match as set members or map keys, and toString exposes none
 * of them.
 */
package com.zalmeza.android.fpjs_pro_internal

class SignalRecord private constructor(
    @JvmField
    @Volatile
    var name: String?,
    @JvmField
    @Volatile
    var category: String?,
    @JvmField
    @Volatile
    var priority: Int?,
    @JvmField
    @Volatile
    var count: Int,
    @JvmField
    @Volatile
    var startTime: Long?,
    @JvmField
    @Volatile
    var endTime: Long?,
    @JvmField
    @Volatile
    var firstSeen: Long?,
    @JvmField
    @Volatile
    var lastSeen: Long?,
    @JvmField
    @Volatile
    var durationMs: Long?,
    @JvmField
    @Volatile
    var lastUpdated: Long?,
) {
    /**
     * This no-argument constructor is the only public way to create a record: count starts at 0
     * and every other field starts as null.
     */
    constructor() : this(null, null, null, 0, null, null, null, null, null, null)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SignalRecord) return false

        if (name != other.name) return false
        if (category != other.category) return false
        if (priority != other.priority) return false
        if (count != other.count) return false
        if (startTime != other.startTime) return false
        if (endTime != other.endTime) return false
        if (firstSeen != other.firstSeen) return false
        if (lastSeen != other.lastSeen) return false
        if (durationMs != other.durationMs) return false
        return lastUpdated == other.lastUpdated
    }

    /**
     * The fields are mutable, so changing one after a record is stored in a hash set or used as a
     * map key changes its hash, and lookups can then miss it.
     */
    override fun hashCode(): Int {
        var result = name?.hashCode() ?: 0
        result = 31 * result + (category?.hashCode() ?: 0)
        result = 31 * result + (priority?.hashCode() ?: 0)
        result = 31 * result + count.hashCode()
        result = 31 * result + (startTime?.hashCode() ?: 0)
        result = 31 * result + (endTime?.hashCode() ?: 0)
        result = 31 * result + (firstSeen?.hashCode() ?: 0)
        result = 31 * result + (lastSeen?.hashCode() ?: 0)
        result = 31 * result + (durationMs?.hashCode() ?: 0)
        result = 31 * result + (lastUpdated?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String = ""
}
