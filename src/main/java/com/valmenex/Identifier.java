package com.valmenex;

/** Something that stands for an id read from the ads service. */
public interface Identifier {
}
