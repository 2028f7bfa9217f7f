/*
 * Interface with one no-argument create method returning an Object.
 */
package com.valmenex;

public interface ObjectFactory {
    Object create();
}
