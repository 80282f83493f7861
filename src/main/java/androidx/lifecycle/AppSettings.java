package androidx.lifecycle;

/**
 * Holds the app's one settings store. MainApplication creates it in onCreate, before any screen
 * runs, so get() needs no context.
 */
public class AppSettings {
    public static rb.SettingsStore store;

    /**
     * Returns null if it is called before MainApplication.onCreate has set store.
     */
    public static rb.SettingsStore get() {
        return store;
    }
}
