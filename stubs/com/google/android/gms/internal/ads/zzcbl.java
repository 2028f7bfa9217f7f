// A plain stand-in for an internal class of the Google Mobile Ads SDK (not the real SDK): only the called members.
package com.google.android.gms.internal.ads;

import java.util.concurrent.CompletableFuture;

/** A future that a response is set on. */
public class zzcbl extends CompletableFuture<Object> {
    public boolean zzc(Object value) {
        return complete(value);
    }
}
