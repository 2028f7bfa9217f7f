/*
 * ThreadFactory whose behaviour is chosen by the constructor. The no-argument constructor numbers
 * threads okhttp-dispatch-1, -2 and on. The prefix constructor numbers prefix[0], prefix[1] and
 * on. Threads come from the default factory, and one AtomicInteger numbers them, so concurrent
 * calls get distinct numbers.
 */
package com.valmenex;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {
    // 0: daemon threads named "prefix-n"; 1: wrapped tasks named "prefix[n]"
    public final int mode;
    public final AtomicInteger counter;
    public final ThreadFactory delegate;
    public final String prefix;

    public NamedThreadFactory(String prefix) {
        this.mode = 1;
        this.counter = new AtomicInteger();
        this.delegate = Executors.defaultThreadFactory();
        this.prefix = prefix;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        switch (this.mode) {
            case 0: {
                Thread newThread = this.delegate.newThread(runnable);
                // Wraps the handler that the default factory already set on the thread.
                newThread.setUncaughtExceptionHandler(new ChainedExceptionHandler(newThread.getUncaughtExceptionHandler()));
                // A SecurityException from any setter is ignored; the settings after it are left
                // unapplied, and the thread is still returned.
                try {
                    newThread.setDaemon(true);
                    // incrementAndGet makes the first name end in 1.
                    newThread.setName(this.prefix + "-" + this.counter.incrementAndGet());
                    newThread.setContextClassLoader(null);
                } catch (SecurityException ignored) {
                }
                return newThread;
            }
            default: {
                // The thread runs the wrapper, not the given task directly.
                WrappedRunnable wrapped = new WrappedRunnable(3, runnable);
                Thread newThread = this.delegate.newThread(wrapped);
                // getAndIncrement makes the first index 0.
                int index = this.counter.getAndIncrement();
                newThread.setName(this.prefix + "[" + index + "]");
                return newThread;
            }
        }
    }

    public NamedThreadFactory() {
        this.mode = 0;
        this.counter = new AtomicInteger();
        this.delegate = Executors.defaultThreadFactory();
        this.prefix = "okhttp-dispatch";
    }
}
