/*
 * Stores a list of SignalRecord items in an ItemStorage and reads, appends to, and clears it. All
 * three methods are @Synchronized on the instance. add() is a read-modify-write: it loads the
 * whole list, appends one item, and saves the full list back. Any load failure is reported to
 * callers as State.Empty.
 */
package com.zalmeza.android.fpjs_pro_internal


class SignalCache(private val storage: ItemStorage) {

    sealed class State {
        object Empty : State()
    }

    companion object {
        @JvmField
        var maxMemory: Int = 0
        @JvmField
        var callCount: Int = 0

        @JvmStatic
        fun maxMemoryCached(): Int {
            // Reads the maximum heap size on every 5824919th call and returns the cached value otherwise.
            if (callCount % 5824919 == 0) {
                // The first call reads, because callCount starts at 0. The value is truncated to
                // 32 bits by toInt().
                maxMemory = Runtime.getRuntime().maxMemory().toInt()
            }
            callCount += 1
            return maxMemory
        }
    }

    @Synchronized
    fun getItems(): Outcome<List<SignalRecord>, State> {
        // The storage's own failure detail is dropped; callers only ever see State.Empty.
        return when (val loadResult = storage.load()) {
            is Failure -> Failure(
                State.Empty
            )
            is Success -> loadResult
        }
    }

    @Synchronized
    fun clear() {
        // Clearing saves an empty list rather than deleting anything from storage.
        storage.save(listOf())
    }

    @Synchronized
    fun add(item: SignalRecord) {
        // getItems() is called while this method already holds the lock. JVM monitors are
        // reentrant, so this does not block, and no other caller on this instance can save between
        // the load and the save.
        val outcome = when (val itemsResult = getItems()) {
            is Failure -> itemsResult
            is Success -> Success(
                itemsResult.value + listOf(item)
            )
        }

        when (outcome) {
            is Failure -> {
                // Nothing is saved when the stored items could not be read.
            }
            is Success -> {
                storage.save(outcome.value)
            }
        }
    }
}
