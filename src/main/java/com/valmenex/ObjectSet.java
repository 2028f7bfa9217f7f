/*
 * One static HashSet shared through the class; HashSet itself is not synchronized.
 */
package com.valmenex;

import java.util.HashSet;

public final class ObjectSet {
    public static final HashSet items = new HashSet();
}
