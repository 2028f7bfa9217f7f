/*
 * Rate limiter that keeps its balance as a timestamp rather than as a count: the time between
 * lastNanos and now, capped at maxNanosBanked, is the amount banked. tryConsume converts the cost
 * into nanoseconds, subtracts it, and moves lastNanos forward with compareAndSet, retrying when
 * another thread changes it first.
 */
package com.valmenex;

import java.util.concurrent.atomic.AtomicLong;

public final class TokenBucket {
    public final double nanosPerToken;

    public final long maxNanosBanked;

    public final AtomicLong lastNanos;

    public TokenBucket(double rate, double burst) {
        this.nanosPerToken = rate / 1.0E9d;

        // For example, rate 10 and burst 5 give nanosPerToken 1e-8 and maxNanosBanked 5e8, and a
        // cost of 1 then takes 1e8.
        this.maxNanosBanked = (long) (burst / this.nanosPerToken);

        // Backdating by the cap starts the bucket full.
        this.lastNanos = new AtomicLong(System.nanoTime() - this.maxNanosBanked);
    }

    public final boolean tryConsume(double cost) {
        long costNanos = (long) (cost / this.nanosPerToken);

        while (true) {
            long last = this.lastNanos.get();

            long now = System.nanoTime();

            long available = now - last;

            long maxBanked = this.maxNanosBanked;

            if (available > maxBanked) {
                available = maxBanked;
            }

            long remaining = available - costNanos;

            if (remaining < 0) {
                return false;
            }

            if (this.lastNanos.compareAndSet(last, now - remaining)) {
                return true;
            }
        }
    }
}
