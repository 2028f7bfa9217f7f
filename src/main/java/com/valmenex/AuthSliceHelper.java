/*
 * Static one-line helpers that forward to Android framework calls: they test slice items for two
 * authentication-action hints, add text or an action to a Slice.Builder with a null subtype, set a
 * hardware allocator on an ImageDecoder, and create a TracingConfig builder and a slice spec. The
 * methods share no state, so they can be called in any order.
 */
package com.valmenex;

import android.app.PendingIntent;
import android.app.slice.Slice;
import android.app.slice.SliceItem;
import android.app.slice.SliceSpec;
import android.graphics.ImageDecoder;
import android.webkit.TracingConfig;

import java.util.List;

public abstract class AuthSliceHelper {
    /**
     * True only when the item carries the title hint string exactly as written.
     */
    public static boolean hasTitleHint(SliceItem sliceItem) {
        return sliceItem.hasHint("androidx.credentials.provider.authenticationAction.SLICE_HINT_TITLE");
    }

    public static void addText(Slice.Builder builder, CharSequence text, List hints) {
        builder.addText(text, null, hints);
    }

    public static Slice.Builder addAction(Slice.Builder builder, PendingIntent pendingIntent, Slice slice) {
        return builder.addAction(pendingIntent, slice, null);
    }

    public static void configureAllocator(ImageDecoder imageDecoder) {
        imageDecoder.setAllocator(ImageDecoder.ALLOCATOR_HARDWARE);
    }

    public static void checkSource(Object obj) {
        ImageDecoder.Source source = (ImageDecoder.Source) obj;
    }

    public static boolean hasPendingIntentHint(SliceItem sliceItem) {
        return sliceItem.hasHint("androidx.credentials.provider.authenticationAction.SLICE_HINT_PENDING_INTENT");
    }

    public static TracingConfig.Builder newTracingBuilder() {
        return new TracingConfig.Builder();
    }

    /**
     * Version 0 of the AuthenticationAction spec type.
     */
    public static SliceSpec createSpec() {
        return new SliceSpec("AuthenticationAction", 0);
    }
}
