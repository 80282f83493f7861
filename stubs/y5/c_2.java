// Stand-in for the ExoPlayer library: the default track selector; its parameters keep the track choices.
package y5;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class c_2 extends f_2 {
    public c_3 parameters;

    public c_2(Context context, y5.a_2.b_2 bandwidthMeter) {
        parameters = new c_3(new d_2(context));
    }

    public c_3 a() {
        return parameters;
    }

    /**
     * Only stores the parameters; the library's selector also invalidates them so the player
     * selects tracks again.
     */
    public void d(c_3 parameters) {
        this.parameters = parameters;
    }

    public static class c_3 {
        private final Map<Integer, int[]> selections;
        private final Set<Integer> disabled;

        public c_3(d_2 trackSelectionFactory) {
            this(new HashMap<>(), new HashSet<>());
        }

        private c_3(Map<Integer, int[]> selections, Set<Integer> disabled) {
            this.selections = selections;
            this.disabled = disabled;
        }

        /** The chosen track groups of that renderer; null is the default choice. */
        public int[] getSelection(int renderer) {
            return selections.get(renderer);
        }

        public boolean isRendererDisabled(int renderer) {
            return disabled.contains(renderer);
        }

        /** A copy with those groups chosen (null: default choice) and the renderer enabled. */
        public c_3 withSelection(int renderer, int[] groups) {
            c_3 copy = new c_3(new HashMap<>(selections), new HashSet<>(disabled));
            copy.selections.put(renderer, groups);
            copy.disabled.remove(renderer);
            return copy;
        }

        public c_3 withRendererDisabled(int renderer) {
            c_3 copy = new c_3(new HashMap<>(selections), new HashSet<>(disabled));
            copy.disabled.add(renderer);
            return copy;
        }
    }

    public static class d_2 {
        public d_2(Context context) {
        }
    }
}
