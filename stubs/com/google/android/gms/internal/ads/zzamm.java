// A plain stand-in for an internal class of the Google Mobile Ads SDK (not the real SDK): only the called members.
package com.google.android.gms.internal.ads;

/** A parsed response: the result and its cache entry. */
public final class zzamm {
    public final Object zza;
    public final Object zzb;

    private zzamm(Object result, Object cacheEntry) {
        this.zza = result;
        this.zzb = cacheEntry;
    }

    public static zzamm zzb(Object result, Object cacheEntry) {
        return new zzamm(result, cacheEntry);
    }
}
