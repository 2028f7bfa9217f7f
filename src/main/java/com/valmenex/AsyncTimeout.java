package com.valmenex;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;
import okio.Timeout;

/**
 * A timeout that the watchdog thread of TimeoutScheduler signals through timedOut() when it is due.
 * The static state is the watchdog's queue, guarded by lock.
 */
public class AsyncTimeout extends Timeout {
    public static final ReentrantLock lock = new ReentrantLock();
    public static final Condition condition = lock.newCondition();
    public static final long IDLE_TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(60);
    public static final long IDLE_TIMEOUT_NANOS = TimeUnit.MILLISECONDS.toNanos(IDLE_TIMEOUT_MILLIS);
    public static final TimeoutQueue queue = new TimeoutQueue();
    /** Set while the watchdog runs; takeNextTimeout returns it when the queue stayed empty. */
    public static AsyncTimeout idleSentinel;

    public long timeoutAt;
    /** 2 once the watchdog has taken this timeout as due. */
    public int state;
    /** The position in the queue's heap, 0 when not queued. */
    public int index;

    public long remainingNanos(long now) {
        return timeoutAt - now;
    }

    /** Called on the watchdog thread when this timeout is due. */
    protected void timedOut() {
    }
}
