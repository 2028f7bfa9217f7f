/*
 * Interface joining PropertyDescriptor with a Kotlin no-argument function, exposing the value,
 * delegate and getter.
 */
package com.valmenex;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.KProperty0;

public interface DelegatedFunction extends PropertyDescriptor, Function0 {
    Object get();

    Object getDelegate();

    KProperty0.Getter getGetter();
}
