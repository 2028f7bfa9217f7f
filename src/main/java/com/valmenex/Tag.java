/*
 * Empty interface that declares no members of its own.
 */
package com.valmenex;

public interface Tag {
}
