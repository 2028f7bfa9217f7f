/*
 * Bottom sheet callback that cancels the given SheetDialog as soon as the sheet's behavior reports
 * STATE_HIDDEN, so hiding the sheet, by a swipe or from code, also closes the dialog. Slide
 * progress is ignored, and the dialog reference is held for the callback's whole lifetime.
 */
package com.valmenex;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback;

/**
 * Cancels the dialog once the bottom sheet reaches the hidden state (5).
 */
public final class CancelOnHideCallback extends BottomSheetCallback {

    public final SheetDialog dialog;

    public CancelOnHideCallback(final SheetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onStateChanged(final View bottomSheet, final int newState) {
        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            this.dialog.cancel();
        }
    }

    @Override
    public void onSlide(final View bottomSheet, final float slideOffset) {
        // no-op
    }
}
