/*
 * Plain JUnit tests for NormalizedListSignal and ReflectionHelper. A successful list becomes a
 * distinct, sorted value with Collected status, where "a\n\n" and "a" collapse into one entry. A
 * failure gives a null value and Failed status.
 */
package com.zalmeza.android.fpjs_pro_internal

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class HiddenStringClassesTest {
    @Test
    fun normalizedListSignalIsDistinctAndSorted() {
        val signal = NormalizedListSignal.create(Success(listOf("b", "a\n\n", "a")))
        assertEquals(listOf("a", "b"), signal.value)
        assertEquals(Signal.Status.Collected, signal.status)
    }

    @Test
    fun normalizedListSignalFailure() {
        val signal = NormalizedListSignal.create(Failure(IllegalStateException()))
        assertNull(signal.value)
        assertEquals(Signal.Status.Failed, signal.status)
    }

    @Test
    fun reflectionHelperHoldsItsValue() {
        assertEquals("pivot", ReflectionHelper("pivot").getValue())
    }
}
