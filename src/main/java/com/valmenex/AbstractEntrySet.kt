package com.valmenex

abstract class AbstractEntrySet<E : Map.Entry<*, *>> : AbstractMutableSet<E> {
	constructor() : super()

	/**
	 * The argument is not read; both constructors call the base's no-arg constructor.
	 */
	constructor(i: Int) : super()

	abstract fun containsEntry(entry: E): Boolean

	/**
	 * The default goes to the base set's remove directly, without the entry type check below.
	 */
	open fun removeEntry(entry: E): Boolean {
		return super.remove(entry)
	}

	/**
	 * Anything that is not a map entry yields false here, so subclasses only ever see entries.
	 */
	final override fun contains(element: E): Boolean {
		if (element !is Map.Entry<*, *>) {
			return false
		}
		return containsEntry(element)
	}

	final override fun remove(element: E): Boolean {
		if (element !is Map.Entry<*, *>) {
			return false
		}
		return removeEntry(element)
	}
}
