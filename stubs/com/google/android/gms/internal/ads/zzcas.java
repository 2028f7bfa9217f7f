// A plain stand-in for an internal class of the Google Mobile Ads SDK (not the real SDK): only the called members.
package com.google.android.gms.internal.ads;

import java.util.Map;

/** Records a request and its response: url, method, headers, status and body. */
public final class zzcas {
    public String url;
    public String method;
    public Map headers;
    public int statusCode;
    public byte[] body;

    public zzcas(Object tag) {
    }

    public static boolean zzk() {
        return true;
    }

    public void zzd(String url, String method, Map headers, byte[] body) {
        this.url = url;
        this.method = method;
        this.headers = headers;
        this.body = body;
    }

    public void zzf(Map headers, int statusCode) {
        this.headers = headers;
        this.statusCode = statusCode;
    }

    public void zzh(byte[] body) {
        this.body = body;
    }
}
