package com.valmenex

/** Base of the platform helpers; adds a suppressed exception where the runtime has the method. */
open class PlatformSupport(mode: Int) {
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        Throwable::class.java.methods.firstOrNull { it.name == "addSuppressed" }?.invoke(cause, exception)
    }
}

/** The Android SDK level of the runtime, or null off Android. */
object RuntimeVersion {
    @JvmField
    val sdkVersion: Int? = try {
        Class.forName("android.os.Build\$VERSION").getField("SDK_INT").get(null) as? Int
    } catch (e: Throwable) {
        null
    }
}
