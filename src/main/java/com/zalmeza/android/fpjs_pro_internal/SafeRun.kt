@file:JvmName("SafeRun")

package com.zalmeza.android.fpjs_pro_internal

/**
 * The package's safe-run helper: runs block and returns its value, or the Throwable it threw, as a
 * kotlin.Result. The three leading options are the helper's own (a time budget and two flags) and
 * every caller leaves them at their defaults. Called reflectively (its `$default` form, registered in
 * ReflectionCache) it returns the raw value or a Result failure.
 */
fun <T> runSafely(timeoutMs: Long = 0L, logFailure: Boolean = false, rethrowFatal: Boolean = false, block: () -> T): Result<T> =
    runCatching(block)

// The same helper for blocks that take one (ignored) argument.
fun <T> D8871(timeoutMs: Long = 0L, logFailure: Boolean = false, rethrowFatal: Boolean = false, block: (Any?) -> T): Result<T> =
    runSafely(timeoutMs, logFailure, rethrowFatal) { block(null) }

/** kotlin.Result.getOrDefault for a value that a reflective call returned in Result's raw form. */
object SafeResults {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> getOrDefault(result: SafeResult<T>, default: T): T =
        if (result?.javaClass?.name == "kotlin.Result\$Failure") default else result as T
}

typealias SafeResult<T> = Any?
