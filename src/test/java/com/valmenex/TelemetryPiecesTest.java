/*
 * Exercises small telemetry and networking helpers one at a time: a composite log processor, a
 * token bucket, the async timeout scheduler, thread factories and a counting output stream. The
 * processor test records every emit and shutdown call into a shared list, so the list shows both
 * the order of the calls and how many there were. The timeout test holds AsyncTimeout.lock while
 * it schedules, then waits on a latch for timedOut to fire on the scheduler's thread.
 */
package com.valmenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import io.opentelemetry.context.Context;
import io.opentelemetry.sdk.common.CompletableResultCode;
import io.opentelemetry.sdk.logs.LogRecordProcessor;
import io.opentelemetry.sdk.logs.ReadWriteLogRecord;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.Test;

public class TelemetryPiecesTest {

    /**
     * Builds a processor that logs its name on each emit and "name shutdown" on each shutdown, all
     * into the same list.
     */
    private static LogRecordProcessor recording(String name, List<String> calls) {
        return new LogRecordProcessor() {
            @Override
            public void onEmit(Context context, ReadWriteLogRecord logRecord) {
                calls.add(name);
            }

            @Override
            public CompletableResultCode shutdown() {
                calls.add(name + " shutdown");
                return CompletableResultCode.ofSuccess();
            }
        };
    }

    @Test
    public void compositeProcessorEmitsInOrderAndShutsDownOnce() {
        List<String> calls = new ArrayList<>();
        CompositeProcessor composite = new CompositeProcessor(
                new ArrayList<>(Arrays.asList(recording("p1", calls), recording("p2", calls))));
        // The recording processors ignore the record, so null is enough here.
        composite.onEmit(Context.root(), null);
        assertTrue(composite.shutdown().isSuccess());
        // The second shutdown still reports success, but the list shows that each child was shut
        // down only once.
        assertTrue(composite.shutdown().isSuccess());
        assertEquals(Arrays.asList("p1", "p2", "p1 shutdown", "p2 shutdown"), calls);
    }

    @Test
    public void tokenBucketGrantsItsBurstThenRefuses() {
        TokenBucket bucket = new TokenBucket(10, 5);
        for (int i = 0; i < 5; i++) {
            // With these constructor arguments, five single-token takes succeed back to back.
            assertTrue(bucket.tryConsume(1));
        }
        // The sixth take comes before any refill and is refused.
        assertFalse(bucket.tryConsume(1));
    }

    @Test
    public void timeoutSchedulerHandsBackTheTimeoutWhenDue() throws Exception {
        CountDownLatch due = new CountDownLatch(1);
        AsyncTimeout timeout = new AsyncTimeout() {
            @Override
            protected void timedOut() {
                due.countDown();
            }
        };
        long start = System.nanoTime();
        // The lock is held around the call, so the scheduler runs under AsyncTimeout's shared
        // lock.
        AsyncTimeout.lock.lock();
        try {
            TimeoutScheduler.scheduleTimeout(null, timeout, TimeUnit.MILLISECONDS.toNanos(50), false);
        } finally {
            AsyncTimeout.lock.unlock();
        }
        // The latch is counted down in timedOut, and the 2-second bound keeps a stuck scheduler
        // from hanging the test.
        assertTrue(due.await(2, TimeUnit.SECONDS));
        assertTrue(System.nanoTime() - start >= TimeUnit.MILLISECONDS.toNanos(50));
        // After firing, the timeout is in state 2 and has been removed from the shared queue.
        assertEquals(2, timeout.state);
        assertEquals(0, AsyncTimeout.queue.size);
    }

    @Test
    public void threadFactoriesNameTheirThreads() {
        Runnable task = () -> { };
        NamedThreadFactory dispatch = new NamedThreadFactory();
        // The no-argument factory numbers its daemon threads from 1.
        Thread first = dispatch.newThread(task);
        assertEquals("okhttp-dispatch-1", first.getName());
        assertTrue(first.isDaemon());
        assertEquals("okhttp-dispatch-2", dispatch.newThread(task).getName());

        NamedThreadFactory pool = new NamedThreadFactory("pool");
        // A named factory writes the index in brackets and counts from 0.
        assertEquals("pool[0]", pool.newThread(task).getName());
        assertEquals("pool[1]", pool.newThread(task).getName());
    }

    @Test
    public void byteCountingStreamCountsAndRejectsBadRange() {
        ByteCountingStream stream = new ByteCountingStream();
        stream.write(new byte[5]);
        stream.write(1);
        stream.write(new byte[8], 2, 3);
        // 5 bytes from the array, 1 single byte and 3 bytes from the slice make 9.
        assertEquals(9, stream.count);
        // Offset 3 plus length 10 runs past the 8-byte array, so the write throws before anything
        // is counted.
        assertThrows(IndexOutOfBoundsException.class, () -> stream.write(new byte[8], 3, 10));
    }
}
