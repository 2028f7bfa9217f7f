package com.valmenex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

public final class CompositeProcessor implements Processor {
    /**
     * The caller's list is kept as is, not copied.
     */
    public final ArrayList processors;
    public final AtomicBoolean isShutdown = new AtomicBoolean(false);
    public CompositeProcessor(ArrayList arrayList) {
        this.processors = arrayList;
    }


    @Override
    public final CompletionResult build() {
        ArrayList arrayList = this.processors;
        ArrayList arrayList2 = new ArrayList(arrayList.size());
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            arrayList2.add(((Processor) it.next()).build());
        }
        return CompletionResult.combine(arrayList2);
    }

    @Override
    public final void process(ProcessContext context, ProcessRecord record) {
        // Size is re-read on every pass, and each processor gets the same context and record in
        // order.
        int i = 0;
        while (true) {
            ArrayList arrayList = this.processors;
            if (i >= arrayList.size()) {
                return;
            }
            ((Processor) arrayList.get(i)).process(context, record);
            i++;
        }
    }

    @Override
    public final CompletionResult shutdown() {
        // getAndSet lets only the first call shut the children down. Later or concurrent calls
        // return COMPLETED.
        if (this.isShutdown.getAndSet(true)) {
            return CompletionResult.COMPLETED;
        }
        ArrayList arrayList = this.processors;
        ArrayList arrayList2 = new ArrayList(arrayList.size());
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            arrayList2.add(((Processor) it.next()).shutdown());
        }
        return CompletionResult.combine(arrayList2);
    }
}
