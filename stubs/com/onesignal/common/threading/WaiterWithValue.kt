// A plain stand-in for the push-notification SDK's waiter (not the real SDK): wake() hands a value to waitForWake().
package com.onesignal.common.threading

import kotlinx.coroutines.channels.Channel

class WaiterWithValue<T> {
    private val channel = Channel<T>(Channel.CONFLATED)

    suspend fun waitForWake(): T = channel.receive()

    fun wake(value: T) {
        channel.trySend(value)
    }
}
