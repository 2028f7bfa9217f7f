package com.valmenex;

import android.view.View;

import io.flutter.plugin.platform.PlatformViewsAccessibilityDelegate;
import io.flutter.plugin.platform.PlatformViewsController;
import io.flutter.plugin.platform.PlatformViewsController2;

public final class PlatformFocusListener implements View.OnFocusChangeListener {
    public final int mode;
    public final PlatformViewsAccessibilityDelegate delegate;
    public final int viewId;

    public PlatformFocusListener(PlatformViewsAccessibilityDelegate delegate, int viewId, int mode) {
        this.mode = mode;
        this.delegate = delegate;
        this.viewId = viewId;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Mode 0 goes to PlatformViewsController and any other mode to PlatformViewsController2;
        // delegate must be the matching type or the cast throws.
        switch (mode) {
            case 0: {
                PlatformViewsController.d((PlatformViewsController) delegate, viewId, v, hasFocus);
                break;
            }
            default: { PlatformViewsController2.a((PlatformViewsController2) delegate, viewId, v, hasFocus); }
        }
    }
}
