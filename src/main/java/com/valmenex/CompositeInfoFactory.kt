package com.valmenex

/**
 * Asks each of its factories in turn; the first that supports a class answers for it.
 */
class CompositeInfoFactory : MessageInfoFactory {
    @JvmField
    var factories: Array<MessageInfoFactory?> = emptyArray()

    override fun isSupported(clazz: Class<*>): Boolean = factories.any { it != null && it.isSupported(clazz) }

    override fun messageInfoFor(clazz: Class<*>): MessageInfo {
        for (factory in factories) {
            if (factory != null && factory.isSupported(clazz)) return factory.messageInfoFor(clazz)
        }
        throw UnsupportedOperationException("No factory is available for message type: " + clazz.name)
    }
}
