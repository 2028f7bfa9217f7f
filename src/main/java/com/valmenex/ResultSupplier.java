/*
 * Implements zzhbc's zzb by reading a value from the zzdxl source on each call. It returns a new
 * ExecutorTask that pairs that value with the static executor zzcbg.zza.
 */
package com.valmenex;

import com.google.android.gms.internal.ads.zzcbg;
import com.google.android.gms.internal.ads.zzdxk;
import com.google.android.gms.internal.ads.zzdxl;
import com.google.android.gms.internal.ads.zzfgm;
import com.google.android.gms.internal.ads.zzgad;
import com.google.android.gms.internal.ads.zzhbc;
import com.google.android.gms.internal.ads.zzhbk;
import com.google.android.gms.internal.ads.zzhbp;

public final class ResultSupplier implements zzhbc {
    public final zzhbp factory;
    public final zzdxl source;

    public ResultSupplier(zzfgm factory, zzdxl source) {
        this.factory = factory;
        this.source = source;
    }

    @Override
    public final Object zzb() {
        // The same static executor is passed to zzhbk.zzb and then to every task.
        zzgad executor = zzcbg.zza;
        zzhbk.zzb(executor);
        // The source is read anew on every zzb call.
        zzdxk value = this.source.zzb();
        return new ExecutorTask(0, executor, value);
    }
}
