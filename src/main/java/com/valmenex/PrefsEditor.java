/*
 * Writes single string, int or boolean values, each with its own editor, to the private
 * preferences file named by ValmeNex's getPName.
 */
package com.valmenex;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Writes the offer wall's preferences file, which callers read back at once.
 */
public final class PrefsEditor {
    private final SharedPreferences prefs;

    public PrefsEditor(Context context) {
        prefs = context.getSharedPreferences(ValmeNex.getInstance().getPName(), Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        // apply updates the in-memory values at once and saves to disk asynchronously.
        prefs.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
