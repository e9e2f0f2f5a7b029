/*
 * Defines the display color codes and getString, which gives a name for each code. It also builds
 * a lookup map from upper-cased name to code, filled once when the class loads by running every
 * code in VALUES through getString.
 */
package com.ralrevio.common.display;

import androidx.annotation.IntDef;

import com.ralrevio.common.log.Logger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DisplayColor {

    /**
     * 0xFF lies outside the 0 to 4 range of the real colors, and getString returns "Invalid" for
     * it.
     */
    public static final int COLOR_INVALID = 0xFF;

    public static final int COLOR_BLACK = 0;

    public static final int COLOR_DARK_GRAY = 1;

    public static final int COLOR_LIGHT_GRAY = 2;

    public static final int COLOR_WHITE = 3;

    public static final int COLOR_NONE = 4;

    /**
     * This array must be declared above the static block: static initializers run in source order,
     * and the block below iterates over it.
     */
    private static int[] VALUES = {
            COLOR_BLACK,
            COLOR_DARK_GRAY,
            COLOR_LIGHT_GRAY,
            COLOR_WHITE,
            COLOR_NONE,
            COLOR_INVALID
    };

    private static final Map<String, Integer> STRINGS = new HashMap<>();

    static {
        for (int value : VALUES) {
            // Keys are the names upper-cased with Locale.US. For example, code 1 gives "DarkGray",
            // which is stored under the key "DARKGRAY".
            STRINGS.put(getString(value).toUpperCase(Locale.US), value);
        }
    }

    @IntDef(flag=false,value={
            COLOR_INVALID,
            COLOR_BLACK,
            COLOR_DARK_GRAY,
            COLOR_LIGHT_GRAY,
            COLOR_WHITE,
            COLOR_NONE
            })
    @Retention(RetentionPolicy.SOURCE)
    public @interface DisplayColorEnum {}

    public static String getString(@DisplayColorEnum int x) {
        switch (x) {
            case COLOR_NONE: return "None";
            case COLOR_BLACK: return "Black";
            case COLOR_DARK_GRAY: return "DarkGray";
            case COLOR_LIGHT_GRAY: return "LightGray";
            case COLOR_WHITE: return "White";
            case COLOR_INVALID: return "Invalid";
            default:
                // A code that is not listed is passed to Logger.assert_, and the method still
                // returns "Invalid".
                Logger.assert_(x);
                return "Invalid";
        }
    }

}
