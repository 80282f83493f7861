package com.synolix.meowmeowtv;

import android.app.Application;

import androidx.lifecycle.AppSettings;

import com.synolix.meowmeowtv.util.Config;

public class MainApplication extends Application {
    @Override
    public final void onCreate() {
        // The store must be set here, before any activity calls AppSettings.get().
        super.onCreate();
        // The settings store lives in the same preferences file the screens read directly.
        AppSettings.store = new rb.PreferencesSettingsStore(getSharedPreferences(Config.BUNDLE_ID, MODE_PRIVATE));
    }
}
