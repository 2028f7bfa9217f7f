package com.valmenex;

import android.os.Process;

/**
 * Runs a task of a thread factory. Mode 3 first sets the thread to the default priority.
 */
public final class WrappedRunnable implements Runnable {
    public final int mode;
    public final Runnable runnable;

    public WrappedRunnable(int mode, Runnable runnable) {
        this.mode = mode;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        if (mode == 3) {
            Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
        }
        runnable.run();
    }
}
