/*
 * Attaches one throwable as suppressed by another, choosing by SDK level between
 * Throwable.addSuppressed and PlatformSupport's own handling.
 */
package com.valmenex

open class ThrowableSuppressor : PlatformSupport {
    constructor() : super(0)

    constructor(mode: Int) : super(0)

    final override fun addSuppressed(cause: Throwable, exception: Throwable) {
        // Throwable.addSuppressed exists on Android only from API 19, so older SDKs use the
        // inherited version; a null SDK version takes the Throwable path.
        if (RuntimeVersion.sdkVersion != null && RuntimeVersion.sdkVersion < 19) {
            super.addSuppressed(cause, exception)
        } else {
            cause.addSuppressed(exception)
        }
    }
}
