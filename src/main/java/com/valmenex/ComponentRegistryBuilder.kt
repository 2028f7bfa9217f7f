/*
 * Collects component registrations in insertion order and hands the accumulated list to a
 * BuiltComponentRegistry when build is called. Each register overload wraps its input (a class, a
 * factory that receives the container, or a ready instance) in a matching Registration, appends it
 * and returns it to the caller.
 */
package com.valmenex

internal class ComponentRegistryBuilder : ComponentRegistry {
  private val registrations = mutableListOf<Registration>()

  override fun build(): BuiltComponentRegistry {
    return BuiltComponentRegistry(this.registrations)
  }

  override fun <T : Any> register(c: Class<T>): Registration {
    val registration = ClassRegistration(c)
    this.registrations.add(registration)
    return registration
  }

  override fun <T : Any> register(create: (ComponentContainer) -> T): Registration {
    val registration = FactoryRegistration(create)
    this.registrations.add(registration)
    return registration
  }

  override fun <T> register(instance: T): Registration {
    val registration = InstanceRegistration(instance)
    this.registrations.add(registration)
    return registration
  }

  /** Registers [T] by its class. */
  inline fun <reified T : Any> register(): Registration = register(T::class.java)
}
