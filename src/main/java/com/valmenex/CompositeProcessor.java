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
     * The caller's list is kept as is, not copied.
     */
    public final ArrayList processors;
    public final AtomicBoolean isShutdown = new AtomicBoolean(false);
    public CompositeProcessor(ArrayList arrayList) {
        this.processors = arrayList;
    }


    @Override
    public final CompletableResultCode forceFlush() {
        ArrayList arrayList = this.processors;
        ArrayList arrayList2 = new ArrayList(arrayList.size());
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            arrayList2.add(((LogRecordProcessor) it.next()).forceFlush());
        }
        return CompletableResultCode.ofAll(arrayList2);
    }

    @Override
    public final void onEmit(Context context, ReadWriteLogRecord record) {
        // Size is re-read on every pass, and each processor gets the same context and record in
        // order.
        int i = 0;
        while (true) {
            ArrayList arrayList = this.processors;
            if (i >= arrayList.size()) {
                return;
            }
            ((LogRecordProcessor) arrayList.get(i)).onEmit(context, record);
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
        ArrayList arrayList = this.processors;
        ArrayList arrayList2 = new ArrayList(arrayList.size());
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            arrayList2.add(((LogRecordProcessor) it.next()).shutdown());
        }
        return CompletableResultCode.ofAll(arrayList2);
    }
}
