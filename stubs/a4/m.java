// Stand-in for the ExoPlayer library: the renderers factory (settings kept; nothing is rendered).
package a4;

import android.content.Context;

public class m {
    public int c;
    public boolean d;

    public m(Context context) {
    }
}
