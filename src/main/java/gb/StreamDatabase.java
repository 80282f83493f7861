/*
 * SQLite storage behind the channel lists, in four tables: categories, channels, favourites per
 * profile, and resume points. CHANNEL_COLUMNS names the twelve channel fields once and is reused
 * in the channel and favourite queries, CHANNEL_KEYS splits it into keys for writes, and
 * readChannels relies on that column order to fill mb.Channel. Favourites hold a copy of a
 * channel's fields rather than a reference to a channels row, so they are unaffected when channels
 * are replaced. Every insert here replaces on its table's key, so storing the same item again
 * updates it.
 */
package gb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The streams database: live categories and channels as the provider lists them, each profile's
 * favourite channels, and the resume points of movies and episodes.
 */
public class StreamDatabase extends SQLiteOpenHelper {
    /**
     * The order here must match the indices readChannels reads and the field order built in
     * addChannel.
     */
    public static final String CHANNEL_COLUMNS = "num, name, stream_type, stream_id, stream_icon, epg_channel_id, added, "
            + "category_id, custom_sid, tv_archive, direct_source, tv_archive_duration";
    /**
     * Splitting on ", " gives the twelve column names, which also serve as the map keys
     * addFavourite reads.
     */
    public static final String[] CHANNEL_KEYS = CHANNEL_COLUMNS.split(", ");

    public StreamDatabase(Context context) {
        super(context, "streams.db", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE categories (category_id TEXT PRIMARY KEY, category_name TEXT)");
        // stream_id as primary key makes addChannel's replace keep one row per stream; num is
        // text, which is why the default order casts it.
        db.execSQL("CREATE TABLE channels (num TEXT, name TEXT, stream_type TEXT, stream_id TEXT PRIMARY KEY, stream_icon TEXT, "
                + "epg_channel_id TEXT, added TEXT, category_id TEXT, custom_sid TEXT, tv_archive TEXT, direct_source TEXT, "
                + "tv_archive_duration TEXT)");
        // The composite key lets one stream be a favourite under several profiles but only once
        // per profile.
        db.execSQL("CREATE TABLE favourites (profile_id TEXT, num TEXT, name TEXT, stream_type TEXT, stream_id TEXT, "
                + "stream_icon TEXT, epg_channel_id TEXT, added TEXT, category_id TEXT, custom_sid TEXT, tv_archive TEXT, "
                + "direct_source TEXT, tv_archive_duration TEXT, PRIMARY KEY (profile_id, stream_id))");
        // Keyed by item_key alone, so the group only labels the row; positions are stored as text
        // and parsed back in getResumePoint.
        db.execSQL("CREATE TABLE resume_points (group_name TEXT, item_key TEXT PRIMARY KEY, position TEXT)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addCategory(String categoryId, String categoryName) {
        ContentValues values = new ContentValues();
        values.put("category_id", categoryId);
        values.put("category_name", categoryName);
        // SQLite REPLACE deletes the old row and inserts a new one with a new rowid, so a category
        // added again moves to the end of getCategories' rowid order.
        getWritableDatabase().insertWithOnConflict("categories", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The live categories in the order they were added, as maps with category_id and category_name. */
    public ArrayList<HashMap<String, String>> getCategories() {
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery("SELECT category_id, category_name FROM categories ORDER BY rowid", null);
        while (cursor.moveToNext()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("category_id", cursor.getString(0));
            map.put("category_name", cursor.getString(1));
            list.add(map);
        }
        cursor.close();
        return list;
    }

    /** The id of the category with this id or name ("" if none). */
    public String findCategoryId(String categoryIdOrName) {
        // Either the id or the name may be passed; if several rows match, the first one returned
        // is used.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT category_id FROM categories WHERE category_id = ? OR category_name = ?",
                new String[]{categoryIdOrName, categoryIdOrName});
        String categoryId = cursor.moveToFirst() ? cursor.getString(0) : "";
        cursor.close();
        return categoryId;
    }

    public void addChannel(mb.Channel channel) {
        // The array follows CHANNEL_KEYS' order, so index i1 pairs each value with its column.
        String[] fields = {channel.num, channel.name, channel.streamType, channel.streamId, channel.streamIcon, channel.epgChannelId, channel.added, channel.categoryId, channel.customSid,
                channel.tvArchive, channel.directSource, channel.tvArchiveDuration};
        ContentValues values = new ContentValues();
        for (int i1 = 0; i1 < CHANNEL_KEYS.length; i1++) {
            values.put(CHANNEL_KEYS[i1], fields[i1]);
        }
        getWritableDatabase().insertWithOnConflict("channels", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * A category's channels. Type "all" takes every stream type. Order "default" keeps the
     * provider's numbering; any other order sorts by name.
     */
    public ArrayList<mb.Channel> getChannels(String type, String categoryId, String sortOrder) {
        String sql = "SELECT " + CHANNEL_COLUMNS + " FROM channels WHERE category_id = ?";
        String[] args = {categoryId};
        // The stream_type filter adds a second placeholder, so args is rebuilt with two values in
        // placeholder order.
        if (!type.equals("all")) {
            sql += " AND stream_type = ?";
            args = new String[]{categoryId, type};
        }
        // sortOrder only selects between two fixed ORDER BY clauses and is not itself placed in
        // the SQL.
        return readChannels(getReadableDatabase().rawQuery(sql + orderBy(sortOrder), args));
    }

    /** The profile's favourite channels, in the same orders as getChannels. */
    public ArrayList<mb.Channel> getFavourites(String sortOrder, String profileId) {
        // The same column list and readChannels mapping as getChannels, read from the favourites
        // copy and filtered by profile.
        return readChannels(getReadableDatabase().rawQuery(
                "SELECT " + CHANNEL_COLUMNS + " FROM favourites WHERE profile_id = ?" + orderBy(sortOrder), new String[]{profileId}));
    }

    public boolean isFavourite(String streamId, String profileId) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT 1 FROM favourites WHERE stream_id = ? AND profile_id = ?",
                new String[]{streamId, profileId});
        // True when any row matches; the composite key allows at most one.
        boolean found = cursor.moveToFirst();
        cursor.close();
        return found;
    }

    /** Adds a channel, as a map with the channel list's keys, to the profile's favourites. */
    public void addFavourite(HashMap<String, String> channelMap, String profileId) {
        // Keys missing from the map come back null from get and are stored as NULL.
        ContentValues values = new ContentValues();
        values.put("profile_id", profileId);
        for (String key : CHANNEL_KEYS) {
            values.put(key, channelMap.get(key));
        }
        // Replacing on (profile_id, stream_id) refreshes the fields of a favourite that already
        // exists.
        getWritableDatabase().insertWithOnConflict("favourites", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void removeFavourite(String streamId, String profileId) {
        // Deleting a row that is not there changes nothing.
        getWritableDatabase().delete("favourites", "stream_id = ? AND profile_id = ?", new String[]{streamId, profileId});
    }

    /** The channel's epg channel id ("" if the channel or its id is unknown). */
    public String getEpgChannelId(String streamId) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT epg_channel_id FROM channels WHERE stream_id = ?", new String[]{streamId});
        // A missing row and a NULL epg_channel_id both give ""; isNull is checked before
        // getString.
        String epgChannelId = cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getString(0) : "";
        cursor.close();
        return epgChannelId;
    }

    /** Stores (or replaces) the resume point of an item, in ms, under its group. */
    public void setResumePoint(String group, String itemKey, String positionMs) {
        ContentValues values = new ContentValues();
        values.put("group_name", group);
        values.put("item_key", itemKey);
        values.put("position", positionMs);
        // Replacing on item_key moves the item to the given group if it was stored under another.
        getWritableDatabase().insertWithOnConflict("resume_points", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The item's resume point in ms (0 when none). */
    public int getResumePoint(String itemKey) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT position FROM resume_points WHERE item_key = ?", new String[]{itemKey});
        // The stored text is read with Integer.parseInt, so it must be a whole number within int
        // range, at most 2147483647 ms.
        int position = cursor.moveToFirst() ? Integer.parseInt(cursor.getString(0)) : 0;
        cursor.close();
        return position;
    }

    public void removeResumePoint(String itemKey) {
        getWritableDatabase().delete("resume_points", "item_key = ?", new String[]{itemKey});
    }

    public static String orderBy(String sortOrder) {
        // The default order casts num to a number, so "10" sorts after "9", and SQLite casts a
        // non-numeric num to 0. Any other order sorts by name with NOCASE, which folds ASCII
        // letters only.
        return sortOrder.equals("default") ? " ORDER BY CAST(num AS INTEGER)" : " ORDER BY name COLLATE NOCASE";
    }

    /**
     * Columns are read by index, so the cursor must select CHANNEL_COLUMNS in their declared
     * order; the method closes the cursor it is handed.
     */
    public static ArrayList<mb.Channel> readChannels(Cursor cursor) {
        ArrayList<mb.Channel> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            mb.Channel channel = new mb.Channel();
            channel.num = cursor.getString(0);
            channel.name = cursor.getString(1);
            channel.streamType = cursor.getString(2);
            channel.streamId = cursor.getString(3);
            channel.streamIcon = cursor.getString(4);
            channel.epgChannelId = cursor.getString(5);
            channel.added = cursor.getString(6);
            channel.categoryId = cursor.getString(7);
            channel.customSid = cursor.getString(8);
            channel.tvArchive = cursor.getString(9);
            channel.directSource = cursor.getString(10);
            channel.tvArchiveDuration = cursor.getString(11);
            list.add(channel);
        }
        cursor.close();
        return list;
    }
}
