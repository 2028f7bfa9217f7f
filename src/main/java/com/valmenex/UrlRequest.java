/*
 * A GET request built on zzamg. The constructor gives the superclass method code 0, the URL and an
 * error listener around the callback, and records the same URL and GET in a zzcas builder. zzh
 * turns a raw response into a zzamm result. zzo then copies that response's headers, status code
 * and body into the builder before handing it to the callback.
 */
package com.valmenex;

import com.google.android.gms.internal.ads.zzamc;
import com.google.android.gms.internal.ads.zzamg;
import com.google.android.gms.internal.ads.zzamm;
import com.google.android.gms.internal.ads.zzand;
import com.google.android.gms.internal.ads.zzcas;
import com.google.android.gms.internal.ads.zzcbl;

import java.util.Map;

public final class UrlRequest extends zzamg {
    public final zzcas requestBuilder;
    public final zzcbl callback;

    public UrlRequest(String url, zzcbl callback) {
        super(0, url, new RequestErrorListener(callback));
        this.callback = callback;
        zzcas builder = new zzcas(null);
        this.requestBuilder = builder;
        builder.zzd(url, "GET", null, null);
    }

    @Override
    public final zzamm zzh(zzamc response) {
        return zzamm.zzb(response, zzand.zzb(response));
    }

    @Override
    public final void zzo(Object obj) {
        // The delivered object must be a zzamc; anything else throws ClassCastException.
        zzamc response = (zzamc) obj;
        Map headers = response.zzc;
        int statusCode = response.zza;
        zzcas builder = this.requestBuilder;
        builder.zzf(headers, statusCode);
        byte[] body = response.zzb;
        // The body is recorded only when the static zzcas.zzk() check passes and the body is not
        // null.
        if (zzcas.zzk() && body != null) {
            builder.zzh(body);
        }
        // The callback is notified after the builder has been updated.
        this.callback.zzc(response);
    }
}
