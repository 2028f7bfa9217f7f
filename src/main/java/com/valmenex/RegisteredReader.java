/*
 * Wraps a MetricReader with an id taken from a process-wide counter; equality and hashing use only
 * that id.
 */
package com.valmenex;

import io.opentelemetry.sdk.metrics.export.MetricReader;
import java.util.concurrent.atomic.AtomicInteger;

public final class RegisteredReader {
    public static final AtomicInteger idCounter = new AtomicInteger(1);
    public final MetricReader source;
    public final int readerId;

    public RegisteredReader(final MetricReader source) {
        // incrementAndGet on a counter starting at 1 gives ids 2, 3, 4 and so on, unique within
        // the process until int overflow.
        this.readerId = idCounter.incrementAndGet();

        this.source = source;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RegisteredReader)) {
            return false;
        }
        final RegisteredReader that = (RegisteredReader) o;
        // The source is not compared, so two wrappers of the same reader are unequal and each
        // needs its own entry.
        return readerId == that.readerId;
    }

    @Override
    public int hashCode() {
        return Integer.hashCode(readerId);
    }

    @Override
    public String toString() {
        return new StringBuilder("RegisteredReader{").append(readerId).append("}").toString();
    }


}
