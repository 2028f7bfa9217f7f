package com.valmenex;

/** Read-your-write data of one consistency key. */
public final class RywData {
}
