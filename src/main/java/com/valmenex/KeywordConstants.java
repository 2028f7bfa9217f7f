package com.valmenex;

public abstract class KeywordConstants {
    public static final StringList keywords = StringList.of("nm", "mm", "hd");
}
