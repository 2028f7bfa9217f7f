package com.valmenex;

/**
 * Takes due timeouts from the queue and signals them, until the queue has stayed empty for the idle
 * period.
 */
public final class WatchdogThread extends Thread {
    public WatchdogThread(String name) {
        super(name);
    }

    @Override
    public void run() {
        while (true) {
            AsyncTimeout timedOut;
            AsyncTimeout.lock.lock();
            try {
                timedOut = TimeoutScheduler.takeNextTimeout();
                if (timedOut == AsyncTimeout.idleSentinel) {
                    AsyncTimeout.idleSentinel = null;
                    return;
                }
            } catch (InterruptedException ignored) {
                continue;
            } finally {
                AsyncTimeout.lock.unlock();
            }
            if (timedOut != null) {
                timedOut.timedOut();
            }
        }
    }
}
