/*
 * Lists the font codes used by text elements and maps each code to a name such as "System19". The
 * codes are not in size order: 0-7 and 19-28 are used, and 255 is the default font with an empty
 * name. A static block runs each listed code through getString to fill STRINGS with upper-cased
 * name to code entries.
 */
package com.ralrevio.common.display;

import com.ralrevio.common.log.Logger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DisplayFont {

    private static final Logger L = new Logger("DisplayFont");

    public static final int FONT_SYSTEM_10 = 0;
    public static final int FONT_SYSTEM_19 = 1;
    public static final int FONT_SYSTEM_26 = 2;
    public static final int FONT_SYSTEM_33 = 3;
    public static final int FONT_SYSTEM_48 = 4;

    public static final int FONT_SYSTEM_12 = 5;
    public static final int FONT_SYSTEM_14 = 6;
    public static final int FONT_SYSTEM_16 = 7;

    public static final int FONT_SYSTEM_18 = 19;
    public static final int FONT_SYSTEM_24 = 20;
    public static final int FONT_SYSTEM_30 = 21;
    public static final int FONT_SYSTEM_36 = 22;
    public static final int FONT_SYSTEM_42 = 23;
    public static final int FONT_SYSTEM_52 = 24;
    public static final int FONT_SYSTEM_62 = 25;
    public static final int FONT_SYSTEM_76 = 26;
    public static final int FONT_SYSTEM_94 = 27;

    public static final int FONT_SYSTEM_39 = 28;

    public static final int FONT_DEFAULT = 255;

    @Retention(RetentionPolicy.SOURCE)
    public @interface DisplayFontEnum {
    }

    /**
     * Keyed by upper-cased name, e.g. "SYSTEM19" to 1, plus "" to 255 for the default; the listed
     * names are distinct, so no entry overwrites another.
     */
    private static final Map<String, Integer> STRINGS = new HashMap<>();

    /**
     * Unlisted codes, such as 8 through 18, go to Logger.assert_ and return "", the same string
     * FONT_DEFAULT gives, so an empty name alone does not tell the two apart.
     */
    public static String getString(int font) {
        switch (font) {
            case FONT_SYSTEM_10:
                return "System10";
            case FONT_SYSTEM_12:
                return "System12";
            case FONT_SYSTEM_14:
                return "System14";
            case FONT_SYSTEM_16:
                return "System16";
            case FONT_SYSTEM_18:
                return "System18";
            case FONT_SYSTEM_19:
                return "System19";
            case FONT_SYSTEM_24:
                return "System24";
            case FONT_SYSTEM_26:
                return "System26";
            case FONT_SYSTEM_30:
                return "System30";
            case FONT_SYSTEM_33:
                return "System33";
            case FONT_SYSTEM_36:
                return "System36";
            case FONT_SYSTEM_42:
                return "System42";
            case FONT_SYSTEM_48:
                return "System48";
            case FONT_SYSTEM_52:
                return "System52";
            case FONT_SYSTEM_62:
                return "System62";
            case FONT_SYSTEM_76:
                return "System76";
            case FONT_SYSTEM_94:
                return "System94";

            case FONT_SYSTEM_39:
                return "System39";

            case FONT_DEFAULT:
                return "";
            default:
                Logger.assert_(font);
                return "";
        }
    }

    static {
        // This block must stay below the STRINGS declaration: static initialisers run in text
        // order, and a block placed first would find STRINGS still null. Upper-casing with
        // Locale.US keeps the keys the same whatever the device locale.
        for (int value : new int[]{
                FONT_SYSTEM_10,
                FONT_SYSTEM_19,
                FONT_SYSTEM_26,
                FONT_SYSTEM_33,
                FONT_SYSTEM_48,

                FONT_SYSTEM_12,
                FONT_SYSTEM_14,
                FONT_SYSTEM_16,

                FONT_SYSTEM_18,
                FONT_SYSTEM_24,
                FONT_SYSTEM_30,
                FONT_SYSTEM_36,
                FONT_SYSTEM_42,
                FONT_SYSTEM_52,
                FONT_SYSTEM_62,
                FONT_SYSTEM_76,
                FONT_SYSTEM_94,

                FONT_SYSTEM_39,

                FONT_DEFAULT
        }) {
            STRINGS.put(getString(value).toUpperCase(Locale.US), value);
        }
    }

}
