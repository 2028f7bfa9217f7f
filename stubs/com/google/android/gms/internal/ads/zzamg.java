// A plain stand-in for an internal class of the Google Mobile Ads SDK (not the real SDK): only the called members.
package com.google.android.gms.internal.ads;

/** A request of the SDK's HTTP client: method, url and the listener of errors. */
public abstract class zzamg {
    public final int zza;
    public final String zzb;
    public final Object zzc;

    public zzamg(int method, String url, Object errorListener) {
        this.zza = method;
        this.zzb = url;
        this.zzc = errorListener;
    }

    public abstract zzamm zzh(zzamc response);

    public abstract void zzo(Object response);
}
