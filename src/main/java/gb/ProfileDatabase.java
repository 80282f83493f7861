/*
 * SQLite storage of login profiles, one row per profile name. addProfile writes the mb.Profile
 * fields exactly as given, replacing any row with the same name, and getProfile reads them back
 * into a new mb.Profile, so neither method encodes or decodes the values.
 */
package gb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The login profiles by name. User, password and server URL are kept encoded, as mb.Profile holds them.
 */
public class ProfileDatabase extends SQLiteOpenHelper {
    public ProfileDatabase(Context context) {
        super(context, "profiles.db", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // profile_name as primary key makes a second addProfile with the same name overwrite the
        // first.
        db.execSQL("CREATE TABLE profiles (profile_name TEXT PRIMARY KEY, user TEXT, password TEXT, server TEXT)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addProfile(String profileName, mb.Profile profile) {
        ContentValues values = new ContentValues();
        values.put("profile_name", profileName);
        values.put("user", profile.user);
        values.put("password", profile.password);
        values.put("server", profile.server);
        // CONFLICT_REPLACE turns an existing name into an update rather than a failed insert.
        getWritableDatabase().insertWithOnConflict("profiles", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The named profile (null when absent). */
    public mb.Profile getProfile(String profileName) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT user, password, server FROM profiles WHERE profile_name = ?",
                new String[]{profileName});
        mb.Profile profile = null;
        // Only the first row is read; the primary key allows at most one.
        if (cursor.moveToFirst()) {
            profile = new mb.Profile();
            profile.user = cursor.getString(0);
            profile.password = cursor.getString(1);
            profile.server = cursor.getString(2);
        }
        cursor.close();
        return profile;
    }
}
