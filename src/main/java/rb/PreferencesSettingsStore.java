package rb;

import android.content.SharedPreferences;

/**
 * The settings store kept in SharedPreferences. Writes are applied at once to the in-memory
 * values, so a read right after a write sees the new value.
 */
public class PreferencesSettingsStore implements SettingsStore {
    public final SharedPreferences prefs;

    public PreferencesSettingsStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    @Override
    public final boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    @Override
    public final int getInt(String key) {
        // There is no default parameter: an absent key reads as 0.
        return prefs.getInt(key, 0);
    }

    @Override
    public final String getString(String key, String defaultValue) {
        // Returns defaultValue, which may be null, when the key is absent.
        return prefs.getString(key, defaultValue);
    }

    @Override
    public final void putBoolean(String key, boolean value) {
        // apply() updates the in-memory values at once and writes to disk later, without reporting
        // failure.
        prefs.edit().putBoolean(key, value).apply();
    }

    @Override
    public final void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    @Override
    public final void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
