/*
 * Builds the live TV category and channel lists as string maps. getCategories puts two fixed
 * entries, ids 99999 and 99998, ahead of the categories read from a gb.StreamDatabase. getChannels
 * resolves the category by those ids or names and then takes one of three paths. Recent searches
 * come from Methods.getRecentSearches without opening the database. Favourites are filtered by the
 * ORT_PROFILE_ID setting. Any other category is looked up through findCategoryId. Each call opens
 * its own database, closes it before building maps, and turns every channel into a map through
 * channelMap.
 */
package ke;

import android.content.Context;

import androidx.lifecycle.AppSettings;

import com.synolix.meowmeowtv.util.Methods;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The live TV lists as maps, the way the list screens and the player show them.
 */
public class LiveTvLists {
    /**
     * The ids are matched with equals but the names with equalsIgnoreCase, so a category named
     * "favourites" or "RECENT SEARCH" also selects these lists.
     */
    public static final String FAVOURITES_ID = "99999";
    public static final String FAVOURITES_NAME = "Favourites";
    public static final String RECENT_SEARCH_ID = "99998";
    public static final String RECENT_SEARCH_NAME = "Recent Search";

    /** The live categories (category_id, category_name): favourites, recent search, then the provider's. */
    public static ArrayList<HashMap<String, String>> getCategories(Context context) {
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        list.add(category(FAVOURITES_ID, FAVOURITES_NAME));
        list.add(category(RECENT_SEARCH_ID, RECENT_SEARCH_NAME));
        gb.StreamDatabase streamDb = new gb.StreamDatabase(context);
        list.addAll(streamDb.getCategories());
        streamDb.close();
        return list;
    }

    /**
     * A category's channels as maps with the channel list's keys. The category is given by id or
     * by name; favourites are the current profile's. The flag is not used by this list.
     */
    public static ArrayList<HashMap<String, String>> getChannels(Context context, boolean flag, String type, String sortOrder, String category) {
        // Recent searches are returned as Methods gives them, before any database is opened, so
        // they skip channelMap and the type and sortOrder arguments.
        if (category.equals(RECENT_SEARCH_ID) || category.equalsIgnoreCase(RECENT_SEARCH_NAME)) {
            return Methods.getRecentSearches(context);
        }
        gb.StreamDatabase streamDb = new gb.StreamDatabase(context);
        ArrayList<mb.Channel> channels;
        if (category.equals(FAVOURITES_ID) || category.equalsIgnoreCase(FAVOURITES_NAME)) {
            // With no ORT_PROFILE_ID stored, the profile id passed is the empty string.
            channels = streamDb.getFavourites(sortOrder, AppSettings.get().getString("ORT_PROFILE_ID", ""));
        } else {
            // findCategoryId receives whatever the caller gave, whether an id such as "3" or a
            // category name.
            channels = streamDb.getChannels(type, streamDb.findCategoryId(category), sortOrder);
        }
        streamDb.close();
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        for (mb.Channel channel : channels) {
            list.add(channelMap(channel));
        }
        return list;
    }

    public static HashMap<String, String> category(String categoryId, String categoryName) {
        HashMap<String, String> map = new HashMap<>();
        map.put("category_id", categoryId);
        map.put("category_name", categoryName);
        return map;
    }

    /**
     * Every value is copied as it stands, so a null field becomes a null value under its key,
     * which HashMap allows.
     */
    public static HashMap<String, String> channelMap(mb.Channel channel) {
        HashMap<String, String> map = new HashMap<>();
        map.put("num", channel.num);
        map.put("name", channel.name);
        map.put("stream_type", channel.streamType);
        map.put("stream_id", channel.streamId);
        map.put("stream_icon", channel.streamIcon);
        map.put("epg_channel_id", channel.epgChannelId);
        map.put("added", channel.added);
        map.put("category_id", channel.categoryId);
        map.put("custom_sid", channel.customSid);
        map.put("tv_archive", channel.tvArchive);
        map.put("direct_source", channel.directSource);
        map.put("tv_archive_duration", channel.tvArchiveDuration);
        return map;
    }
}
