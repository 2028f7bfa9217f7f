package com.zalmeza.android.fpjs_pro;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The fingerprint client as the offer wall calls it.
 */
public interface ZalmeZaProClient {
    void getVisitorId(Function1<? super ZalmeZaProResponse, Unit> listener);
}
