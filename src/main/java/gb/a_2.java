package gb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The login profiles by name. User, password and server URL are kept encoded, as mb.i_2 holds them.
 */
public class a_2 extends SQLiteOpenHelper {
    public a_2(Context context) {
        super(context, "profiles.db", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE profiles (profile_name TEXT PRIMARY KEY, user TEXT, password TEXT, server TEXT)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addProfile(String profileName, mb.i_2 profile) {
        ContentValues values = new ContentValues();
        values.put("profile_name", profileName);
        values.put("user", profile.c);
        values.put("password", profile.d);
        values.put("server", profile.e);
        getWritableDatabase().insertWithOnConflict("profiles", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The named profile (null when absent). */
    public mb.i_2 p(String profileName) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT user, password, server FROM profiles WHERE profile_name = ?",
                new String[]{profileName});
        mb.i_2 profile = null;
        if (cursor.moveToFirst()) {
            profile = new mb.i_2();
            profile.c = cursor.getString(0);
            profile.d = cursor.getString(1);
            profile.e = cursor.getString(2);
        }
        cursor.close();
        return profile;
    }
}
