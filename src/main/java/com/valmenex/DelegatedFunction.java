package com.valmenex;

import kotlin.jvm.functions.Function0;

/**
 * Being a Function0, an instance can also be invoked with no arguments.
 */
public interface DelegatedFunction extends PropertyBase, Function0 {
    Object get();

    Object getDelegate();

    PropertyGetter getGetter();
}
