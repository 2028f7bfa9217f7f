package com.valmenex

/** Collects component registrations and builds a registry from them. */
interface ComponentRegistry {
    fun build(): BuiltComponentRegistry

    fun <T : Any> register(c: Class<T>): Registration

    fun <T : Any> register(create: (ComponentContainer) -> T): Registration

    fun <T> register(instance: T): Registration
}

/** Hands out components to the factories that build others. */
interface ComponentContainer

/** One registration of a component. */
interface Registration

class ClassRegistration<T : Any>(val c: Class<T>) : Registration

class FactoryRegistration<T : Any>(val create: (ComponentContainer) -> T) : Registration

class InstanceRegistration<T>(val instance: T) : Registration

/** The registry built from the registrations, in the order they were made. */
class BuiltComponentRegistry(val registrations: List<Registration>) : ComponentContainer
