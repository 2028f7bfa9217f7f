/*
 * A two-argument function shaped as a step (count, element) to count, checking each element of an
 * emission's coroutine context against the element stored under the same key in a SafeCollector's
 * collectContext. A matching element adds one to the count, a mismatch returns Integer.MIN_VALUE,
 * and a Job element must descend from the collector's job through ScopeCoroutine parents only, or
 * an IllegalStateException is thrown.
 */
package com.valmenex;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.internal.SafeCollector;
import kotlinx.coroutines.internal.ScopeCoroutine;

public final class FlowContextCheck implements Function2 {
    /**
     * Every classId value reaches the single default branch of invoke.
     */
    public final int classId;
    /**
     * Must be a SafeCollector, or the cast in invoke throws ClassCastException.
     */
    public final Object collector;

    public FlowContextCheck(Object collector, int i) {
        this.classId = i;
        this.collector = collector;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object first, Object second) {
        // the kept kind checks the context of a flow emission
        switch (this.classId) {
            default:
                SafeCollector collector = (SafeCollector) this.collector;
                // first is the running count, so a non-Integer value fails this cast.
                int count = ((Integer) first).intValue();
                CoroutineContext.Element element = (CoroutineContext.Element) second;
                CoroutineContext.Key key = element.getKey();
                CoroutineContext.Element collectElement = collector.collectContext.get(key);
                // Jobs are compared by ancestry, not identity, so an emission from a scope nested
                // inside the collecting coroutine still passes.
                if (key == Job.Key) {
                    Job expectedJob = (Job) collectElement;
                    Job emissionParentJob = (Job) element;
                    // climb through scoped jobs until the expected job or a non-scoped job is reached
                    while (true) {
                        // A chain that runs out of parents ends at null, which equals expectedJob
                        // only when the collector context has no job.
                        if (emissionParentJob == null) {
                            emissionParentJob = null;
                            break;
                        }
                        if (emissionParentJob == expectedJob || !(emissionParentJob instanceof ScopeCoroutine)) {
                            break;
                        }
                        emissionParentJob = ((ScopeCoroutine) emissionParentJob).getParent();
                    }
                    // Example: an emission inside coroutineScope climbs from that ScopeCoroutine
                    // to its parent, the expected job, and passes; one from a launched child job
                    // stops at that job, which is not a ScopeCoroutine, and throws.
                    if (emissionParentJob != expectedJob) {
                        throw new IllegalStateException(("Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of " + emissionParentJob + ", expected child of " + expectedJob + ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'").toString());
                    }
                    // A null expected job adds nothing, so the Job key counts only when the
                    // collector context holds a job.
                    return expectedJob != null ? count + 1 : count;
                }
                // Other keys match only by identity; for example count 2 with the same element
                // gives 3, while a different element gives MIN_VALUE, and later steps add to it,
                // giving MIN_VALUE + 1 and so on, which stays negative.
                return second != collectElement ? Integer.MIN_VALUE : count + 1;
        }
    }
}
