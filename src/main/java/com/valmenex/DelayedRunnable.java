/*
 * A TimedTask holding a time for its superclass that, when run, runs the wrapped Runnable on the
 * calling thread.
 */
package com.valmenex;

public final class DelayedRunnable extends TimedTask {
    public final Runnable task;

    public DelayedRunnable(long time, Runnable task) {
        super(time);
        this.task = task;
    }

    @Override
    public final void run() {
        this.task.run();
    }

    @Override
    public final String toString() {
        // Appends the task's own text to the superclass text.
        return super.toString() + this.task;
    }
}
