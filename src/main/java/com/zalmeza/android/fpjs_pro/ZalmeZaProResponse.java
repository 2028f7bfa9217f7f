package com.zalmeza.android.fpjs_pro;

/**
 * The fingerprint client's answer.
 */
public interface ZalmeZaProResponse {
    String getRequestId();

    String getVisitorId();
}
