// A plain stand-in for an internal class of the Google Mobile Ads SDK (not the real SDK): only the called members.
package com.google.android.gms.internal.ads;

/** Reads the cache entry of a response; this stand-in keeps no cache, so there is none. */
public final class zzand {
    public static Object zzb(zzamc response) {
        return null;
    }
}
