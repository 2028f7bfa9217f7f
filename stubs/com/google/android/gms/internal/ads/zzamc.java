// A plain stand-in for an internal class of the Google Mobile Ads SDK (not the real SDK): only the called members.
package com.google.android.gms.internal.ads;

import java.util.Map;

/** A network response: status code (zza), body (zzb) and headers (zzc). */
public class zzamc {
    public final int zza;
    public final byte[] zzb;
    public final Map<String, String> zzc;

    public zzamc(int statusCode, byte[] body, Map<String, String> headers) {
        this.zza = statusCode;
        this.zzb = body;
        this.zzc = headers;
    }
}
