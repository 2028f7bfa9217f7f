/*
 * ThreadFactory that wraps each task in WrappedRunnable, creates the thread with the default
 * factory and names it.
 */
package com.valmenex;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class SingleNameThreadFactory implements ThreadFactory {
    public final ThreadFactory delegate = Executors.defaultThreadFactory();
    public final String threadName;

    public SingleNameThreadFactory(String threadName) {
        this.threadName = threadName;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        WrappedRunnable wrapped = new WrappedRunnable(3, runnable);
        Thread newThread = this.delegate.newThread(wrapped);
        // No counter is added, so every thread from one factory has this same name.
        newThread.setName(this.threadName);
        return newThread;
    }
}
