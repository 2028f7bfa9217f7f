/*
 * Marker extension of Android's binder IInterface that adds no methods.
 */
package com.valmenex;

import android.os.IInterface;

public interface ServiceInterface extends IInterface {
}
