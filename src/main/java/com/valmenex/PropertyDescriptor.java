/*
 * KCallable extension that also reports whether a property is const or lateinit.
 */
package com.valmenex;

public interface PropertyDescriptor extends kotlin.reflect.KCallable {

    public boolean isConst();

    public boolean isLateinit();
}
