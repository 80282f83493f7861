/*
 * Compares the start strings as text, which matches time order while all share one fixed-width
 * format; a missing start throws.
 */
package pb;

import java.util.Comparator;
import java.util.HashMap;

/**
 * Orders programme maps by their "start" (yyyyMMddHHmmss).
 */
public class StartTimeComparator implements Comparator<HashMap<String, String>> {
    @Override
    public final int compare(HashMap<String, String> first, HashMap<String, String> second) {
        return first.get("start").compareTo(second.get("start"));
    }
}
