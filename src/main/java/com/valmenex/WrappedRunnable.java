package com.valmenex;

import android.os.Process;

/** Runs a task on its thread at the default priority; kind 3 is the only kind the factories use. */
public final class WrappedRunnable implements Runnable {
    public final int kind;
    public final Runnable task;

    public WrappedRunnable(int kind, Runnable task) {
        this.kind = kind;
        this.task = task;
    }

    @Override
    public void run() {
        Process.setThreadPriority(0);
        task.run();
    }
}
