/*
 * Holds a lookup array, sized to the number of Lottie FileExtension constants, that a switch can
 * index by ordinal to get case 1 for ZIP or 2 for GZIP.
 */
package com.valmenex;

import com.airbnb.lottie.network.FileExtension;

// Maps FileExtension ordinals to switch case indexes.
public abstract class FileExtensionSwitchMap {
    /**
     * Constants with no assignment below keep the default 0, which matches no case.
     */
    public static final int[] $SwitchMap$com$airbnb$lottie$network$FileExtension = new int[FileExtension.values().length];

    static {
        // A constant absent from the loaded Lottie library raises NoSuchFieldError, which is
        // swallowed so that slot stays 0.
        try {
            $SwitchMap$com$airbnb$lottie$network$FileExtension[FileExtension.ZIP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$airbnb$lottie$network$FileExtension[FileExtension.GZIP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
