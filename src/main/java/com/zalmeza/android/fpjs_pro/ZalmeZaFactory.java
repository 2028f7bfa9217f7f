package com.zalmeza.android.fpjs_pro;

import android.content.Context;

import com.zalmeza.android.fpjs_pro_internal.ClientConfig;
import com.zalmeza.android.fpjs_pro_internal.ZalmeZaClientImpl;

/** Creates the fingerprint client for a configuration. */
public final class ZalmeZaFactory {
    private ZalmeZaFactory() {
    }

    public static ZalmeZaProClient createInstance(Context context, ClientConfig config) {
        return new ZalmeZaClientImpl(config);
    }

    // Run-time Int that the package's obfuscated code folds into its counters.
    public static int D8871() {
        return HashMixer.current();
    }
}
