/*
 * Saves one thumbprint string under a single key in private app preferences, where write replaces
 * the previous value and get returns it, or null if nothing was saved.
 */
package com.prisaza.mapp.UntrustedCertificatesModule;

import android.content.Context;
import android.content.SharedPreferences;

public class ThumbprintStore {
    private static final String THUMB_PREFERENCE_NAME = "TrustedCertificateThumbprint";
    private static final String PREFERENCES_NAME = "AppPreferences";

    public static void write(Context applicationContext, String thumbprint) {
        SharedPreferences preferences = applicationContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(THUMB_PREFERENCE_NAME, thumbprint);
        // apply updates the in-memory value at once, so a following get sees it, and writes to
        // disk in the background.
        editor.apply();
    }

    public static String get(Context applicationContext) {
        SharedPreferences preferences = applicationContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        return preferences.getString(THUMB_PREFERENCE_NAME, null);
    }
}
