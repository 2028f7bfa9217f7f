/*
 * Outcome holds either a Success value or a Failure error. toOutcome converts a kotlin.Result, and
 * getOrThrow rethrows a Throwable error as it is or wraps any other error in
 * IllegalStateException.
 */
package com.zalmeza.android.fpjs_pro_internal

/** The package's result type: a value or an error. */
sealed class Outcome<out T, out E>

class Success<out T>(@JvmField val value: T) : Outcome<T, Nothing>()

class Failure<out E>(@JvmField val error: E) : Outcome<Nothing, E>()

fun <T> Result<T>.toOutcome(): Outcome<T, Throwable> =
    fold({ Success(it) }, { Failure(it) })

fun <T> Outcome<T, *>.getOrDefault(default: T): T = if (this is Success) value else default

fun <T> Outcome<T, *>.getOrThrow(): T = when (this) {
    is Success -> value
    is Failure -> throw (error as? Throwable ?: IllegalStateException(error.toString()))
}
