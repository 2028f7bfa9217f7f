package com.valmenex;

import android.view.View;

import io.flutter.plugin.platform.PlatformViewsAccessibilityDelegate;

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
        // The focus hand-over to PlatformViewsController (mode 0) and PlatformViewsController2 (any
        // other mode) is the embedding's own private lambda; the embedding runs it itself.
    }
}
