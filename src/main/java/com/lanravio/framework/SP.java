/*
 * Wraps the app's default SharedPreferences. init keeps the application context, and each
 * getDefaultSP call then builds a new wrapper over those same preferences. init must run before
 * the first getDefaultSP.
 */
package com.lanravio.framework;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SP {
    private static Context appContext;
    private final SharedPreferences preferences;

    private SP(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static void init(Context context) {
        // Keeping the application context rather than the caller's context means an activity
        // passed to init is not held by this static field.
        appContext = context.getApplicationContext();
    }

    public static SP getDefaultSP() {
        return new SP(PreferenceManager.getDefaultSharedPreferences(appContext));
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        // apply updates the in-memory values at once and writes to disk later, so a getLong right
        // after this sees the new value.
        preferences.edit().putLong(key, value).apply();
    }
}
