/*
 * Reads an id from a RemoteIdSource once, at construction, and returns that stored id from
 * toString.
 */
package com.valmenex;

import android.os.RemoteException;
import android.util.Log;

public final class IdHolder implements Identifier {
    public final RemoteIdSource source;

    public final String id;

    public IdHolder(RemoteIdSource source) {
        this.source = source;
        String value = null;
        try {
            // A RemoteException is logged under the Ads tag and leaves the id null, so toString
            // then returns null.
            value = source.zze();
        } catch (RemoteException e) {
            Log.e("Ads", "", e);
        }
        this.id = value;
    }

    @Override
    public final String toString() {
        return this.id;
    }
}
