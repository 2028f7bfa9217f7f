package com.valmenex;

import com.google.android.gms.internal.ads.zzdxk;
import com.google.android.gms.internal.ads.zzgad;

/** A value and the executor its work runs on. */
public final class ExecutorTask {
    public final int kind;
    public final zzgad executor;
    public final zzdxk value;

    public ExecutorTask(int kind, zzgad executor, zzdxk value) {
        this.kind = kind;
        this.executor = executor;
        this.value = value;
    }
}
