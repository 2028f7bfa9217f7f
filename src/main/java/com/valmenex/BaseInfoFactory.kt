package com.valmenex

import com.google.protobuf.GeneratedMessageLite

/**
 * Mode 0 (generated) supports the generated lite message classes; mode 1 supports nothing. Neither
 * can build the info itself, since protobuf keeps a message's schema to its own package.
 */
class BaseInfoFactory(@JvmField val mode: Int) : MessageInfoFactory {
    override fun isSupported(clazz: Class<*>): Boolean =
        mode == 0 && GeneratedMessageLite::class.java.isAssignableFrom(clazz)

    override fun messageInfoFor(clazz: Class<*>): MessageInfo {
        throw IllegalArgumentException("Unsupported message type: " + clazz.name)
    }

    companion object {
        @JvmField
        val generated = BaseInfoFactory(0)
    }
}
