package com.ixmevel.callevel.core.util;

import java.util.Locale;

/**
 * Plain text helpers that need no Android classes.
 */
public final class TextUtils {
    private TextUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static String join(CharSequence delimiter, Iterable<? extends CharSequence> parts) {
        return String.join(delimiter, parts);
    }

    /**
     * The number that text holds, or defaultValue when it holds none.
     */
    public static int parseInt(String text, int defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * The first character in upper case, the rest as it was: "run plan" gives "Run plan".
     */
    public static String capitalizeFirstChar(String text) {
        if (isEmpty(text)) {
            return text;
        }
        return text.substring(0, 1).toUpperCase(Locale.getDefault()) + text.substring(1);
    }

    /**
     * Each word (split at spaces and underscores) with a capital first letter and the rest in lower
     * case, joined by single spaces: "FLASH_ON" gives "Flash On".
     */
    public static String capitalizeFirstLetters(String text) {
        if (isEmpty(text)) {
            return text;
        }
        StringBuilder result = new StringBuilder();
        for (String word : text.trim().split("[\\s_]+")) {
            if (word.isEmpty()) {
                continue;
            }
            if (result.length() > 0) {
                result.append(' ');
            }
            result.append(word.substring(0, 1).toUpperCase(Locale.getDefault()))
                    .append(word.substring(1).toLowerCase(Locale.getDefault()));
        }
        return result.toString();
    }

    /**
     * The part of a full name before the first space.
     */
    public static String parseFirstName(String fullName) {
        if (fullName == null) {
            return null;
        }
        String trimmed = fullName.trim();
        int space = trimmed.indexOf(' ');
        return space < 0 ? trimmed : trimmed.substring(0, space);
    }
}
