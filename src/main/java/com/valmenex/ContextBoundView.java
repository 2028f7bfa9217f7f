package com.valmenex;

import android.content.Context;

/** Requires a non-null creation context. */
public final class ContextBoundView extends BaseView
{
    public ContextBoundView(Context context)
    {
        super(context);
        // The check runs only after the super constructor has already used context.
        Objects.checkNotNull(context, "Context cannot be null");
    }
}
