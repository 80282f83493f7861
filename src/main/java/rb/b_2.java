package rb;

import android.content.SharedPreferences;

/**
 * The settings store kept in SharedPreferences. Writes are applied at once to the in-memory
 * values, so a read right after a write sees the new value.
 */
public class b_2 implements a_2 {
    public final SharedPreferences prefs;

    public b_2(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    @Override
    public final boolean a(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    @Override
    public final int b(String key) {
        return prefs.getInt(key, 0);
    }

    @Override
    public final String c(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    @Override
    public final void e(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    @Override
    public final void f(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    @Override
    public final void g(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
