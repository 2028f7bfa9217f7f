/*
 * Sends each log record to a list of child processors, kept in the order they were given at
 * construction. onEmit passes a record to every child in turn. forceFlush and shutdown each
 * collect one result code per child and combine them with CompletableResultCode.ofAll. The
 * isShutdown flag is the only shared state and guards shutdown alone; onEmit and forceFlush never
 * read it.
 */
package com.valmenex;

import io.opentelemetry.context.Context;
import io.opentelemetry.sdk.common.CompletableResultCode;
import io.opentelemetry.sdk.logs.LogRecordProcessor;
import io.opentelemetry.sdk.logs.ReadWriteLogRecord;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

public final class CompositeProcessor implements LogRecordProcessor {
    /**
     * The list passed to the constructor is stored by reference, so later changes to it reach this
     * composite.
     */
    public final ArrayList processors;
    public final AtomicBoolean isShutdown = new AtomicBoolean(false);
    public CompositeProcessor(ArrayList arrayList) {
        this.processors = arrayList;
    }


    @Override
    public final CompletableResultCode forceFlush() {
        // Presized to the child count; each child's pending flush result goes in, so the combined
        // code finishes only when every child's does.
        ArrayList results = new ArrayList(this.processors.size());
        Iterator it = this.processors.iterator();
        while (it.hasNext()) {
            results.add(((LogRecordProcessor) it.next()).forceFlush());
        }
        return CompletableResultCode.ofAll(results);
    }

    @Override
    public final void onEmit(Context context, ReadWriteLogRecord record) {
        int i = 0;
        while (true) {
            // Size is read on each pass, so children are called in list order; a child that throws
            // stops later children from seeing the record.
            if (i >= this.processors.size()) {
                return;
            }
            ((LogRecordProcessor) this.processors.get(i)).onEmit(context, record);
            i++;
        }
    }

    @Override
    public final CompletableResultCode shutdown() {
        // getAndSet lets only the first call shut the children down. Later or concurrent calls
        // return a completed result.
        if (this.isShutdown.getAndSet(true)) {
            return CompletableResultCode.ofSuccess();
        }
        // Runs only for the first shutdown call and gathers each child's own shutdown result into
        // one combined code.
        ArrayList results = new ArrayList(this.processors.size());
        Iterator it = this.processors.iterator();
        while (it.hasNext()) {
            results.add(((LogRecordProcessor) it.next()).shutdown());
        }
        return CompletableResultCode.ofAll(results);
    }
}
