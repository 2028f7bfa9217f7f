/*
 * A BaseView subclass whose constructor rejects a null context after passing it to BaseView.
 */
package com.valmenex;

import android.content.Context;

import java.util.Objects;

/** Requires a non-null creation context. */
public final class ContextBoundView extends BaseView
{
    public ContextBoundView(Context context)
    {
        super(context);
        // Objects.requireNonNull throws NullPointerException with this message; it can only run
        // after super(context), because Java requires the superclass constructor call to come
        // first.
        Objects.requireNonNull(context, "Context cannot be null");
    }
}
