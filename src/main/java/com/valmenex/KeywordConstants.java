/*
 * Key names nm, mm and hd as Lottie JsonReader options, matched by index 0 to 2.
 */
package com.valmenex;

import com.airbnb.lottie.parser.moshi.JsonReader;

public abstract class KeywordConstants {
    public static final JsonReader.Options keywords = JsonReader.Options.of("nm", "mm", "hd");
}
