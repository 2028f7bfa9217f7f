package com.valmenex

import android.content.Context

/**
 * Holds the application context for the role that mode names.
 */
class ContextHelper(context: Context, @JvmField val mode: Int) {
    @JvmField
    val context: Context = context.applicationContext ?: context
}
