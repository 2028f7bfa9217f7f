package com.zalmeza.android.fpjs_pro_internal

/** One-shot receiver of a value that arrives later (null when none came). */
fun interface ResultSink<T> {
    fun deliver(value: T?)
}
