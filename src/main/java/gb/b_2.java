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
public class b_2 extends SQLiteOpenHelper {
    public b_2(Context context) {
        super(context, "epg.db", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE programmes (channel_id TEXT, start TEXT, stop TEXT, title TEXT, description TEXT)");
        db.execSQL("CREATE TABLE update_dates (channel_id TEXT PRIMARY KEY, date TEXT)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addProgramme(hb.m.b_2 programme) {
        ContentValues values = new ContentValues();
        values.put("channel_id", programme.c);
        values.put("start", programme.a);
        values.put("stop", programme.b);
        values.put("title", programme.d);
        values.put("description", programme.e);
        getWritableDatabase().insert("programmes", null, values);
    }

    public void setUpdateDate(String epgChannelId, String date) {
        ContentValues values = new ContentValues();
        values.put("channel_id", epgChannelId);
        values.put("date", date);
        getWritableDatabase().insertWithOnConflict("update_dates", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The date the channel's programmes were stored ("" if never). */
    public String m(String epgChannelId) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT date FROM update_dates WHERE channel_id = ?", new String[]{epgChannelId});
        String date = cursor.moveToFirst() ? cursor.getString(0) : "";
        cursor.close();
        return date;
    }

    /**
     * The channel's programmes whose start, as local yyyyMMddHHmmss, lies within [from, to],
     * ordered by start. Starts carry their own offsets, so they are compared after conversion.
     */
    public ArrayList<hb.m.b_2> f(String from, String to, String epgChannelId) {
        ArrayList<hb.m.b_2> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery("SELECT start, stop, title, description FROM programmes WHERE channel_id = ?",
                new String[]{epgChannelId});
        while (cursor.moveToNext()) {
            String localStart = Methods.f(cursor.getString(0));
            if (localStart.compareTo(from) >= 0 && localStart.compareTo(to) <= 0) {
                hb.m.b_2 programme = new hb.m.b_2();
                programme.a = cursor.getString(0);
                programme.b = cursor.getString(1);
                programme.c = epgChannelId;
                programme.d = cursor.getString(2);
                programme.e = cursor.getString(3);
                list.add(programme);
            }
        }
        cursor.close();
        Collections.sort(list, new Comparator<hb.m.b_2>() {
            @Override
            public final int compare(hb.m.b_2 first, hb.m.b_2 second) {
                return Methods.f(first.a).compareTo(Methods.f(second.a));
            }
        });
        return list;
    }
}
