package com.synolix.meowmeowtv;

/**
 * The categories screen's shared state, set when the player closes from live TV.
 */
public class CategoriesActivity {
    /**
     * Static, so it keeps its value across screens until the process ends; it starts false.
     */
    public static boolean y0;
}
