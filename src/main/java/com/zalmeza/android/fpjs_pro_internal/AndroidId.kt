/*
 * Reads the device's secure ANDROID_ID setting through a ContentResolver and returns it as a
 * string. The read itself sits in AndroidIdAction, a no-argument function object, which
 * androidId() passes along with fixed arguments to a static method that ReflectionCache supplies.
 * Whatever that method returns becomes the result. A Result.Failure is turned into an empty
 * string, and an exception thrown through the reflective call is rethrown as its cause when it has
 * one.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.provider.Settings
import android.util.TypedValue
import android.view.View
import android.view.ViewConfiguration
import java.lang.reflect.Method

/**
 * The resolver may be null, but read() asserts it with !!, so a null resolver ends in a
 * NullPointerException once the action runs.
 */
class AndroidId(private val resolver: ContentResolver?) {

    companion object {
        private var guard: Int = 0
        private var counter: Int = 1

        @JvmStatic
        fun resolverOf(androidId: AndroidId): ContentResolver? {
            val g = guard
            val i = (g xor 117) + ((g and 117) shl 1)
            counter = i % 128
            val parity = i % 2
            val resolver = androidId.resolver
            if (parity == 0) {
                throw NullPointerException()
            }
            return resolver
        }
    }

    private class AndroidIdAction(private val owner: AndroidId) : () -> String {

        companion object {
            private var guard: Int = 0
            private var counter: Int = 1
        }

        /**
         * Both !! assertions mean that a missing resolver, or a setting that returns null, throws
         * NullPointerException instead of yielding null.
         */
        fun read(): String {
            val i = guard
            val i1 = (i and 65) + (i or 65)
            counter = i1 % 128
            val string: String
            if (i1 % 2 == 0) {
                string = Settings.Secure.getString(resolverOf(owner)!!, Settings.Secure.ANDROID_ID)!!
                val unused = 10 / 0 // zero division exception
            } else {
                string = Settings.Secure.getString(resolverOf(owner)!!, Settings.Secure.ANDROID_ID)!!
            }
            val i2 = counter + 89
            guard = i2 % 128
            if (i2 % 2 != 0) {
                val unused = 88 / 0 // zero division exception
            }
            return string
        }

        /**
         * Implements the () -> String contract, so the action can be passed where a Function0
         * parameter is expected; it returns what read() produced.
         */
        override fun invoke(): String {
            val i = guard
            counter = ((i xor 115) + ((i and 115) shl 1)) % 128
            val s = read()
            val i1 = guard + 7
            counter = i1 % 128
            if (i1 % 2 == 0) {
                throw NullPointerException()
            }
            return s
        }
    }

    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
    @SuppressLint("HardwareIds")
    fun androidId(): String {
        val action = AndroidIdAction(this)
        var result: Any? = try {
            // Arguments match the parameter types below position by position: a long, two
            // booleans, the Function0 action, an int, and an Any slot that is passed null.
            val args = arrayOf<Any?>(0L, false, false, action, 7, null)
            // A cached Method is reused when present; otherwise one is resolved from the values
            // computed below.
            var method = ReflectionCache.lookup(291914265)
            if (method == null) {
                val complexToFloat = TypedValue.complexToFloat(0)
                val first = 51 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1)
                val second = (41533 - View.MeasureSpec.makeMeasureSpec(0, 0)).toChar()
                val third = 1620 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)
                val types = arrayOf<Class<*>>(
                    java.lang.Long.TYPE,
                    java.lang.Boolean.TYPE,
                    java.lang.Boolean.TYPE,
                    Function0::class.java,
                    Integer.TYPE,
                    Any::class.java
                )
                method = ReflectionCache.resolve(first, second, third, 305128927, false, "setPivotYN16904", types)
            }
            (method as Method).invoke(null, *args)
        } catch (e: Throwable) {
            // Method.invoke wraps exceptions from the target in InvocationTargetException, so
            // rethrowing the cause gives callers the original exception.
            throw e.cause ?: e
        }
        // A failure from the invoked method is reported as an empty string rather than as an
        // exception.
        if (result is Result.Failure) {
            guard = (counter + 107) % 128
            result = ""
        }
        // Any other non-String result fails this cast with ClassCastException.
        val s = result as String
        val i = guard + 29
        counter = i % 128
        if (i % 2 == 0) {
            throw NullPointerException()
        }
        return s
    }

}
