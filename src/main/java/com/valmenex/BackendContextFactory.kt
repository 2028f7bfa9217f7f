package com.valmenex

import android.content.Context
import com.google.android.datatransport.runtime.time.Clock

/**
 * Gives transport backends their context and clocks.
 */
class BackendContextFactory(
    @JvmField val context: Context,
    @JvmField val wallClock: Clock,
    @JvmField val monotonicClock: Clock,
)
