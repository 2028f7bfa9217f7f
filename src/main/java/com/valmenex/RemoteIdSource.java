package com.valmenex;

import android.os.RemoteException;

/** A remote object that answers an id. */
public interface RemoteIdSource {
    String zze() throws RemoteException;
}
