/*
 * Logging helpers that write a warning under the LOTTIE tag only the first time a given message is
 * seen, remembering each logged message in the static set ObjectSet.items.
 */
package com.valmenex;

import android.util.Log;

import com.airbnb.lottie.L;

import java.util.HashSet;

public abstract class LottieLog {
    public static final ObjectSet logger = new ObjectSet();

    public static void initAsyncUpdates() {
        L.getDefaultAsyncUpdates();
    }

    public static void warnOnce(String s) {
        HashSet hashSet = ObjectSet.items;
        if (!hashSet.contains(s)) {
            Log.w("LOTTIE", s, null);
            hashSet.add(s);
        }
    }

    public static void warnOnceWithThrowable(String s, Throwable th) {
        HashSet hashSet = ObjectSet.items;
        // Only the message text is remembered, so the same text with a different Throwable is
        // still logged just once.
        if (!hashSet.contains(s)) {
            Log.w("LOTTIE", s, th);
            hashSet.add(s);
        }
    }
}
