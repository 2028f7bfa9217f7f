package com.valmenex;

import java.util.concurrent.TimeUnit;

public final class TimeoutScheduler {
    /**
     * Needs a non-zero timeout, a deadline, or both. With neither, it throws AssertionError.
     */
    public static void scheduleTimeout(final TimeoutScheduler scheduler, final AsyncTimeout timeout, final long timeoutNanos, final boolean hasDeadline) {
        // Start the watchdog thread when the first timeout is scheduled.
        if (AsyncTimeout.idleSentinel == null) {
            // The idle sentinel also marks that the watchdog is running and is set before the
            // thread starts. As a daemon thread, the watchdog never keeps the JVM alive.
            AsyncTimeout.idleSentinel = new AsyncTimeout();
            final Thread watchdog = new WatchdogThread("Okio Watchdog");
            watchdog.setDaemon(true);
            watchdog.start();
        }

        final long now = System.nanoTime();
        // Works from the remaining time, not absolute nanoTime values. Example: now=100,
        // timeout=50, deadline=120 gives timeoutAt=100+min(50,20)=120.
        if (timeoutNanos != 0L && hasDeadline) {
            // Compute the earliest event; either timeout or deadline.
            timeout.timeoutAt = now + Math.min(timeoutNanos, timeout.deadlineNanoTime() - now);
        } else if (timeoutNanos != 0L) {
            timeout.timeoutAt = now + timeoutNanos;
        } else if (hasDeadline) {
            timeout.timeoutAt = timeout.deadlineNanoTime();
        } else {
            throw new AssertionError();
        }

        // Insert the node into the queue, growing the backing array when it is full.
        final TimeoutQueue queue = AsyncTimeout.queue;
        // The heap is 1-based, with slot 0 unused and the root at nodes[1]. Example: with length
        // 8, a size of 8 doubles the array to 16 before siftUp writes nodes[8].
        final int size = queue.size + 1;
        queue.size = size;
        final AsyncTimeout[] nodes = queue.nodes;
        if (size == nodes.length) {
            final AsyncTimeout[] grown = new AsyncTimeout[size * 2];
            System.arraycopy(nodes, 0, grown, 0, nodes.length);
            queue.nodes = grown;
        }
        queue.siftUp(timeout, size);
        // Only a new root changes the earliest wake-up, so the watchdog is signalled only then.
        if (timeout.index == 1) {
            AsyncTimeout.condition.signal();
        }
    }

    /**
     * The caller must hold the lock behind the condition, since await requires it. Null means
     * check again. The idle sentinel means the queue stayed empty for a full idle period.
     */
    public static AsyncTimeout takeNextTimeout() throws InterruptedException {
        // If the queue is empty, wait for a node or for the idle timeout.
        final AsyncTimeout head = AsyncTimeout.queue.nodes[1];
        if (head == null) {
            final long startNanos = System.nanoTime();
            AsyncTimeout.condition.await(AsyncTimeout.IDLE_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
            // Checked again after waking, because a node may have arrived or the wait may have
            // ended early.
            return AsyncTimeout.queue.nodes[1] == null && System.nanoTime() - startNanos >= AsyncTimeout.IDLE_TIMEOUT_NANOS ? AsyncTimeout.idleSentinel : null;
        }

        final long waitNanos = head.remainingNanos(System.nanoTime());
        if (waitNanos > 0) {
            AsyncTimeout.condition.await(waitNanos, TimeUnit.NANOSECONDS);
            // Returns null instead of the head, since the head may have changed during the wait.
            return null;
        }

        // The head of the queue has timed out. Remove it.
        AsyncTimeout.queue.remove(head);
        head.state = 2;

        return head;
        }

}
