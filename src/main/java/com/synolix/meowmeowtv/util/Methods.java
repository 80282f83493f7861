package com.synolix.meowmeowtv.util;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Methods {
    /**
     * The fields are fixed width with the most significant first, so plain string comparison
     * orders stamps by time. For example, stamps that differ only in the hour compare by that
     * hour.
     */
    public static final String STAMP = "yyyyMMddHHmmss";

    /** Now as yyyyMMddHHmmss. */
    public static String nowStamp() {
        // Locale.US keeps the digits ASCII whatever the device locale, so stamps stay comparable.
        return new SimpleDateFormat(STAMP, Locale.US).format(new Date());
    }

    /** "larger", "smaller" or "equal" comparing stamp a to stamp b (both yyyyMMddHHmmss). */
    public static String compareStamps(String a, String b) {
        // This orders by time only for two well-formed 14-digit stamps. An unreadable stamp
        // returned as "" sorts before every real one.
        int order = a.compareTo(b);
        if (order > 0) {
            return "larger";
        }
        if (order < 0) {
            return "smaller";
        }
        return "equal";
    }

    /** The panel's "yyyy/MM/dd HH:mm:ss" as yyyyMMddHHmmss ("" when unreadable). */
    public static String panelTimeToStamp(String time) {
        return convert(time, "yyyy/MM/dd HH:mm:ss", STAMP);
    }

    /** yyyyMMddHHmmss as a 12-hour time, e.g. "3:05 PM" ("" when unreadable). */
    public static String stampTo12Hour(String time) {
        return convert(time, STAMP, "h:mm a");
    }

    /** time read with pattern, as a 24-hour time "HH:mm" ("" when unreadable). */
    public static String to24Hour(Context context, String time, String pattern) {
        return convert(time, pattern, "HH:mm");
    }

    /** An XMLTV time ("yyyyMMddHHmmss +zzzz") as local yyyyMMddHHmmss ("" when unreadable). */
    public static String xmltvToStamp(String time) {
        // Z reads a numeric offset such as +0100, so the result is shifted into the device's time
        // zone.
        return convert(time, "yyyyMMddHHmmss Z", STAMP);
    }

    /** The window {from, to} of `hours` hours either side of a yyyyMMddHHmmss date. */
    public static String[] stampWindow(String date, int hours) {
        // Both ends keep the stamp format, so they compare directly with other stamps.
        SimpleDateFormat format = new SimpleDateFormat(STAMP, Locale.US);
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(format.parse(date));
        } catch (ParseException e) {
            // An unreadable date gives two empty ends instead of throwing.
            return new String[]{"", ""};
        }
        // Calendar.add carries across days and months: 01:00 minus 3 hours lands at 22:00 the day
        // before.
        calendar.add(Calendar.HOUR_OF_DAY, -hours);
        String from = format.format(calendar.getTime());
        // Twice the hours, because the calendar already stands at the window's start. With hours 2
        // around 12:00 this gives 10:00 to 14:00.
        calendar.add(Calendar.HOUR_OF_DAY, 2 * hours);
        return new String[]{from, format.format(calendar.getTime())};
    }

    /** The current month, two digits. */
    public static String currentMonth() {
        return new SimpleDateFormat("MM", Locale.US).format(new Date());
    }

    /** The date a recording is listed under: now as "yyyy-MM-dd HH:mm". */
    public static String recordingDate() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
    }

    /**
     * The recent searches as channel maps. The search screen stores them as a JSON array of
     * channel objects under "recent_search".
     */
    public static ArrayList<HashMap<String, String>> getRecentSearches(Context context) {
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        // A list that was never saved returns empty without any parsing.
        String stored = context.getSharedPreferences(Config.BUNDLE_ID, Context.MODE_PRIVATE).getString("recent_search", null);
        if (stored == null) {
            return list;
        }
        try {
            JSONArray channels = new JSONArray(stored);
            for (int i1 = 0; i1 < channels.length(); i1++) {
                JSONObject channel = channels.getJSONObject(i1);
                HashMap<String, String> map = new HashMap<>();
                Iterator<String> keys = channel.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // getString turns numbers and booleans into text, so every map value is a
                    // string.
                    map.put(key, channel.getString(key));
                }
                list.add(map);
            }
        } catch (JSONException e) {
            // One malformed entry drops the whole list, so callers never see a partial list.
            list.clear();
        }
        return list;
    }

    /** The system reports the device as a TV. */
    public static boolean isTelevision(Context context) {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        // This relies on the UI mode, so a box reporting a normal mode is not matched here;
        // isTvBox checks the build names instead.
        return uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    /** The build names a well-known TV box (Fire TV, Shield, Mi Box, Chromecast, Bravia). */
    public static boolean isTvBox() {
        // Lowercasing with Locale.US makes "AFT" and the other names match whatever the device
        // locale is.
        String model = Build.MODEL.toLowerCase(Locale.US);
        return (Build.MANUFACTURER.equalsIgnoreCase("Amazon") && model.startsWith("aft"))
                || model.contains("shield android tv") || model.contains("mibox")
                || model.contains("chromecast") || model.contains("bravia");
    }

    /** The channel list keeps the provider's order unless "channel_sort" picks another. */
    public static boolean isDefaultChannelOrder(Context context) {
        // A missing key counts as the default order.
        return context.getSharedPreferences(Config.BUNDLE_ID, Context.MODE_PRIVATE).getString("channel_sort", "default").equals("default");
    }

    /** The logo icon's drawable name. */
    public static String logoIconName() {
        return "xciptv_tv";
    }

    /**
     * Re-formats time from fromPattern to toPattern, giving "" when time does not parse.
     */
    public static String convert(String time, String fromPattern, String toPattern) {
        try {
            // A new SimpleDateFormat per call, since instances must not be shared across threads.
            // parse reads from the start and ignores trailing text. time must not be null, because
            // only ParseException is caught.
            Date date = new SimpleDateFormat(fromPattern, Locale.US).parse(time);
            return new SimpleDateFormat(toPattern, Locale.US).format(date);
        } catch (ParseException e) {
            return "";
        }
    }
}
