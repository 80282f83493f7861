package ib;

import android.content.Context;

/**
 * Data source factories for the players; every call builds a new factory.
 */
public class DataSources {
    /** The data source factory the players read through (file: and http:), sending userAgent. */
    public static a6.j_2.a_2 httpFactory(Context context, String userAgent) {
        return new a6.j_2.a_2(userAgent);
    }
}
