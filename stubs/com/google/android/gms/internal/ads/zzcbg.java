// A plain stand-in for an internal class of the Google Mobile Ads SDK (not the real SDK): only the called members.
package com.google.android.gms.internal.ads;

/** Holds the shared executor; this one runs each task on the calling thread. */
public final class zzcbg {
    public static final zzgad zza = Runnable::run;
}
