package com.valmenex;

/**
 * Hands an uncaught exception to the handler the thread had before, or to the thread's group when
 * it had none.
 */
public final class ChainedExceptionHandler implements Thread.UncaughtExceptionHandler {
    public final Thread.UncaughtExceptionHandler previous;

    public ChainedExceptionHandler(Thread.UncaughtExceptionHandler previous) {
        this.previous = previous;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        } else {
            thread.getThreadGroup().uncaughtException(thread, throwable);
        }
    }
}
