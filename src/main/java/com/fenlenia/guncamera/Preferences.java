/*
 * Reads and writes string settings in one private SharedPreferences file reached through
 * AppSession, so AppSession.init must run first; callers store "1" for on or open and treat the ""
 * of an absent key as off or locked.
 */
package com.fenlenia.guncamera;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps string values across launches in the application's SharedPreferences
 */
public class Preferences {

    private static SharedPreferences preferences() {
        return AppSession.getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    /**
     * @return the value kept under the key, or "" when there is none
     */
    public static String get(String key) {
        return preferences().getString(key, "");
    }

    public static void set(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following get already sees the value.
        preferences().edit().putString(key, value).apply();
    }
}
