/*
 * Binder IInterface subtype with no members of its own, usable as a shared type.
 */
package com.valmenex;

import android.os.IInterface;

public interface RemoteServiceInterface extends IInterface {}
