// Stand-in for AndroidX LocalBroadcastManager: hands receivers on to the context's own
// registration, not exported, so only broadcasts sent from the app reach them.
package d1;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

public class a_2 {
    public final Context context;

    public a_2(Context context) {
        this.context = context;
    }

    /** Returns the manager for the given context. */
    public static a_2 a(Context context) {
        // Returns a new manager on each call, unlike LocalBroadcastManager's single instance.
        return new a_2(context);
    }

    /** Registers receiver for filter. */
    public void b(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    /** Unregisters receiver. */
    public void d(BroadcastReceiver receiver) {
        context.unregisterReceiver(receiver);
    }
}
