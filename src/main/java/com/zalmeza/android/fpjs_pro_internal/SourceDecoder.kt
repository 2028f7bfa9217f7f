package com.zalmeza.android.fpjs_pro_internal

/** A source whose value is worked out from what it was given. */
abstract class SourceDecoder<T> {
    abstract fun decode(): Any
}
