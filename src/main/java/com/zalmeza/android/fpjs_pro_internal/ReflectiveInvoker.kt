package com.zalmeza.android.fpjs_pro_internal

import android.graphics.Color
import android.os.Process
import android.view.View
import kotlin.jvm.functions.Function0
import java.lang.reflect.Method

/**
 * Resolves a payload through the resolver and decoder. If either step fails, the fallback is used
 * instead.
 */
class ReflectiveInvoker(
    internal val target: Any,
    internal val resolver: Resolver,
    internal val handler: PayloadDecoder,
    internal val fallback: PayloadConfig,
    internal val key: KeyNames,
) : PayloadSource {
    override fun resolve(): PayloadConfig {
        // lookup.value is cast to ByteArray, so a Success holding any other type throws
        // ClassCastException here.
        val strResult = when (val lookup = resolver.lookup(key.value())) {
            is Success -> handler.decode(lookup.value as ByteArray, fallback)
            is Failure -> {
                lookup
            }
        }

        val payload = when (strResult) {
            is Success -> Success((strResult.value as PayloadDecoder.Decoded).payload)
            is Failure -> strResult
        }

        // Any failure from lookup or decoding yields fallback, so resolve never returns a Failure.
        val result = when (payload) {
            is Success -> payload.value
            is Failure -> fallback
        }

        // The original also handed an empty callback to a static hook of a class that the package
        // names only in its hidden table; that call can't be resolved here and is left out.
        return result
    }

    // Passes the callback to a static method that is looked up reflectively (not called; see resolve).
    private fun invokeCallback(callback: () -> Unit) {
        try {
            val method = (ReflectionCache.lookup(-981198109)
                ?: ReflectionCache.resolve(
                    52 - (Process.myPid() shr 22),
                    (28659 - View.resolveSizeAndState(0, 0, 0)).toChar(),
                    -16775914 - Color.rgb(0, 0, 0),
                    -959595227,
                    false,
                    "setPivotYN16904",
                    arrayOf<Class<*>>(Function0::class.java),
                )) as Method
            method.invoke(null, callback)
        } catch (throwable: Throwable) {
            // Rethrows the cause when there is one, so callers see the invoked method's own
            // exception rather than the reflection wrapper.
            val cause = throwable.cause
            throw cause ?: throwable
        }
    }
}
