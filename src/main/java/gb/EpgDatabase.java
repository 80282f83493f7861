/*
 * SQLite storage for guide data in two tables. addProgramme writes one programmes row per call
 * with no key, so storing the same programme twice gives two rows, while setUpdateDate keeps a
 * single date per channel by replacing on update_dates' primary key. getProgrammes reads all of a
 * channel's rows and filters and sorts them in Java, converting each raw start through
 * Methods.xmltvToStamp.
 */
package gb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.synolix.meowmeowtv.util.Methods;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The guide database: programmes per epg channel id, and the date (yyyyMMddHHmmss) each channel's
 * programmes were stored.
 */
public class EpgDatabase extends SQLiteOpenHelper {
    public EpgDatabase(Context context) {
        super(context, "epg.db", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // No primary key: programme rows are only ever added here, never replaced.
        db.execSQL("CREATE TABLE programmes (channel_id TEXT, start TEXT, stop TEXT, title TEXT, description TEXT)");
        // channel_id as primary key lets setUpdateDate's replace keep one row per channel.
        db.execSQL("CREATE TABLE update_dates (channel_id TEXT PRIMARY KEY, date TEXT)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addProgramme(hb.m.Programme programme) {
        ContentValues values = new ContentValues();
        values.put("channel_id", programme.channelId);
        values.put("start", programme.start);
        values.put("stop", programme.stop);
        values.put("title", programme.title);
        values.put("description", programme.description);
        // SQLiteOpenHelper caches the open database, so repeated inserts reuse one connection
        // instead of reopening the file.
        getWritableDatabase().insert("programmes", null, values);
    }

    public void setUpdateDate(String epgChannelId, String date) {
        ContentValues values = new ContentValues();
        values.put("channel_id", epgChannelId);
        values.put("date", date);
        // CONFLICT_REPLACE removes this channel's old row and inserts the new date.
        getWritableDatabase().insertWithOnConflict("update_dates", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The date the channel's programmes were stored ("" if never). */
    public String getUpdateDate(String epgChannelId) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT date FROM update_dates WHERE channel_id = ?", new String[]{epgChannelId});
        String date = cursor.moveToFirst() ? cursor.getString(0) : "";
        cursor.close();
        return date;
    }

    /**
     * The channel's programmes whose start, as local yyyyMMddHHmmss, lies within [from, to],
     * ordered by start. Starts carry their own offsets, so they are compared after conversion.
     */
    public ArrayList<hb.m.Programme> getProgrammes(String from, String to, String epgChannelId) {
        ArrayList<hb.m.Programme> list = new ArrayList<>();
        // The time range is not part of the query; every row of the channel comes back and is
        // filtered in the loop.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT start, stop, title, description FROM programmes WHERE channel_id = ?",
                new String[]{epgChannelId});
        while (cursor.moveToNext()) {
            // Converted once per row for the filter; the sort below converts again on every
            // comparison.
            String localStart = Methods.xmltvToStamp(cursor.getString(0));
            // Equal-width digit stamps compare as text in the same order as numbers, so string
            // comparison gives time order; both bounds are inclusive.
            if (localStart.compareTo(from) >= 0 && localStart.compareTo(to) <= 0) {
                hb.m.Programme programme = new hb.m.Programme();
                // The raw stored start and stop are kept rather than the converted stamp.
                programme.start = cursor.getString(0);
                programme.stop = cursor.getString(1);
                programme.channelId = epgChannelId;
                programme.title = cursor.getString(2);
                programme.description = cursor.getString(3);
                list.add(programme);
            }
        }
        cursor.close();
        // Collections.sort is stable, so programmes with the same converted start keep the order
        // in which they were read.
        Collections.sort(list, new Comparator<hb.m.Programme>() {
            @Override
            public final int compare(hb.m.Programme first, hb.m.Programme second) {
                return Methods.xmltvToStamp(first.start).compareTo(Methods.xmltvToStamp(second.start));
            }
        });
        return list;
    }
}
