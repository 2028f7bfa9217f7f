package com.valmenex

/**
 * Collects property values; ComponentHolder takes a read-only copy of them.
 */
class PropertiesBuilder {
    @JvmField
    val values: MutableMap<Any?, Any?> = HashMap()
}
