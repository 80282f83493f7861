/*
 * SQLite storage of recordings. addRecording appends one row per call, with the id assigned by
 * AUTOINCREMENT, and stores all six values as plain text in the form the caller gives, size and
 * date included.
 */
package gb;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The recordings list: the file each recording is written to, with its channel, source and state.
 */
public class RecordingsDatabase extends SQLiteOpenHelper {
    public RecordingsDatabase(Context context) {
        super(context, "recordings.db", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps ids rising and never hands out the id of a deleted row again.
        db.execSQL("CREATE TABLE recordings (id INTEGER PRIMARY KEY AUTOINCREMENT, path TEXT, name TEXT, url TEXT, status TEXT, "
                + "size TEXT, date TEXT)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addRecording(String path, String name, String url, String status, String size, String date) {
        ContentValues values = new ContentValues();
        values.put("path", path);
        values.put("name", name);
        values.put("url", url);
        values.put("status", status);
        values.put("size", size);
        values.put("date", date);
        // A plain insert with no unique column, so recording the same path twice gives two rows.
        getWritableDatabase().insert("recordings", null, values);
    }
}
