/*
 * Reports how many processors the Java runtime currently says are available.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object ProcessorCountProvider : () -> Int {
    override fun invoke(): Int = Runtime.getRuntime().availableProcessors()
}
