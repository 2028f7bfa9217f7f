package com.valmenex

abstract class AbstractEntrySet : BaseMutableSet {
	constructor() : super(0)

	/**
	 * The argument is not read; both constructors pass 0 to the base.
	 */
	constructor(i: Int) : super(0)

	abstract fun containsEntry(entry: MutableMap.MutableEntry<*, *>): Boolean

	/**
	 * The default goes to the base set's remove directly, without the entry type check below.
	 */
	open fun removeEntry(entry: MutableMap.MutableEntry<*, *>): Boolean {
		return super.remove(entry)
	}

	/**
	 * Anything that is not a map entry yields false here, so subclasses only ever see entries.
	 */
	final override fun contains(element: Any?): Boolean {
		if (element !is MutableMap.MutableEntry<*, *>) {
			return false
		}
		return containsEntry(element)
	}

	final override fun remove(element: Any?): Boolean {
		if (element !is MutableMap.MutableEntry<*, *>) {
			return false
		}
		return removeEntry(element)
	}
}
