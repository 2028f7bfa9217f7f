/*
 * Empty interface with no members, usable only as a type.
 */
package com.valmenex;

public interface Sentinel {
}
