package com.wiyun.sdk.util;

public class AppKeyParser {

    /**
     * Returns the key, trimmed, where it is made of letters and digits only; null for a blank or
     * malformed key.
     */
    public static String parse(String appKey) {
        String key = appKey == null ? "" : appKey.trim();
        return key.matches("[0-9A-Za-z]+") ? key : null;
    }
}
