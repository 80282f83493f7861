package ib;

import android.content.Context;

public class b_2 {
    /** The data source factory the players read through (file: and http:), sending userAgent. */
    public static a6.j_2.a_2 b(Context context, String userAgent) {
        return new a6.j_2.a_2(userAgent);
    }
}
