package com.synolix.meowmeowtv;

import android.app.Application;

import androidx.lifecycle.e0_2;

import com.synolix.meowmeowtv.util.Config;

public class MainApplication extends Application {
    @Override
    public final void onCreate() {
        super.onCreate();
        // The settings store lives in the same preferences file the screens read directly.
        e0_2.store = new rb.b_2(getSharedPreferences(Config.BUNDLE_ID, 0));
    }
}
