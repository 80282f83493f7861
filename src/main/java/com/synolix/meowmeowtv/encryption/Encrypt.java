package com.synolix.meowmeowtv.encryption;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class Encrypt {
    /**
     * Decodes a stored credential (Base64 of UTF-8). An absent value, such as a missing token,
     * gives "".
     */
    public static String decode(String value) {
        if (value == null) {
            return "";
        }
        // Base64.DEFAULT accepts padding and line breaks; malformed input makes decode throw
        // IllegalArgumentException.
        return new String(Base64.decode(value, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
