package rb;

/**
 * The app's settings store: typed reads with defaults and writes by key.
 */
public interface SettingsStore {
    boolean getBoolean(String key, boolean defaultValue);

    /**
     * No default is passed; what an absent key returns is up to the implementation.
     */
    int getInt(String key);

    String getString(String key, String defaultValue);

    void putBoolean(String key, boolean value);

    void putInt(String key, int value);

    void putString(String key, String value);
}
