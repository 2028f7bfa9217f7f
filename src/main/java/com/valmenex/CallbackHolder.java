/*
 * Interface that reports whether a callback is present and sets a nullable value.
 */
package com.valmenex;

import org.jetbrains.annotations.Nullable;

public interface CallbackHolder {
    boolean getHasCallback();

    void set(@Nullable Object value);
}
