package com.synolix.meowmeowtv.util;

import java.util.List;

import org.json.JSONArray;

/**
 * Every field is static and shared by all screens until the process ends. Changing BUNDLE_ID
 * points MainApplication and Methods at another preferences file, so saved settings would no
 * longer be found.
 */
public class Config {
    /** The package name: the settings file's name and the ads' app_bundle. */
    public static final String BUNDLE_ID = "com.synolix.meowmeowtv";
    /** The user agent sent with stream requests unless a screen picks another. */
    public static String defaultUserAgent = "Mozilla/5.0 (Linux; Android 10) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0 Safari/537.36";
    /** The current profile's favourites as channel objects. */
    public static JSONArray favourites = new JSONArray();
    /** Whether VAST ads are on. */
    public static boolean vastAdsEnabled;
    /** Guide programmes kept in memory when background guide updates are off (null until loaded). */
    public static List<hb.m.Programme> programmes;
}
