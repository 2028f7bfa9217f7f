package com.valmenex;

import android.content.Context;
import android.widget.FrameLayout;

/** A container view created from a context alone. */
public class BaseView extends FrameLayout {
    public BaseView(Context context) {
        super(context);
    }
}
