package gb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The series continue-watching list: one row per episode in progress, under its profile and
 * series group ("profileId-seriesId"), keyed by the episode's item key ("profileId-streamId").
 */
public class SeriesWatchingDatabase extends SQLiteOpenHelper {
    public SeriesWatchingDatabase(Context context) {
        super(context, "series_watching.db", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // item_key has no key constraint, so one episode can hold several rows.
        db.execSQL("CREATE TABLE series_watching (series_group TEXT, item_key TEXT, title TEXT)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Removes a finished episode's continue-watching rows. */
    public void removeEpisode(String itemKey) {
        // Deletes every row with this item key, whatever its series group.
        getWritableDatabase().delete("series_watching", "item_key = ?", new String[]{itemKey});
    }
}
