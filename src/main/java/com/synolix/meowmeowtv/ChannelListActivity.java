package com.synolix.meowmeowtv;

/**
 * The channel list screen's shared state: the channel order the user chose.
 */
public class ChannelListActivity {
    /**
     * Starts as "default", the same value isDefaultChannelOrder treats as the provider's order.
     */
    public static String K = "default";
}
