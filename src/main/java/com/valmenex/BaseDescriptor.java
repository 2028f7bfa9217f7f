/*
 * Empty abstract base type with no members or behavior of its own.
 */
package com.valmenex;

public abstract class BaseDescriptor {

}
