/*
 * Interface for choosing and querying an int version for a name, given a Context; chooseVersion
 * also takes a boolean flag.
 */
package com.valmenex;

import android.content.Context;

public interface VersionSelector {
    int chooseVersion(Context context, String name, boolean flag);

    int queryVersion(Context context, String name);
}
