package com.synolix.meowmeowtv;

import org.json.JSONArray;

/**
 * The series screen's shared state: its episodes (objects with id, title, season, episode_num,
 * container_extension and direct_source), the playing episode's index and the series id.
 */
public class SeriesActivity {
    /**
     * These start empty rather than null, so readers can call length() or compare before the
     * series screen fills them.
     */
    public static JSONArray Y = new JSONArray();
    public static int u0;
    public static String w0 = "";
}
