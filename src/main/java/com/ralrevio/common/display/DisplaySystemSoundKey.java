/*
 * Maps the system sound codes 0-5 to their names and back. toString switches on the code;
 * fromString compares its input with each name in VALUES order, ignoring case and surrounding
 * spaces.
 */
package com.ralrevio.common.display;

import com.ralrevio.common.log.Logger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Locale;

class DisplaySystemSoundKey {

    static final int UNKNOWN = 0;
    static final int SYSTEM_SOUND_POWER_ON = 1;
    static final int SYSTEM_SOUND_POWER_OFF = 2;
    static final int SYSTEM_SOUND_BUTTON = 3;
    static final int SYSTEM_SOUND_NOT_APPLICABLE = 4;
    static final int SYSTEM_SOUND_ALERT_DEFAULT = 5;

    /**
     * Each code here has a name in toString, so fromString can match any of them; UNKNOWN is also
     * its fallback.
     */
    public static final int[] VALUES = new int[]{
            SYSTEM_SOUND_POWER_ON,
            SYSTEM_SOUND_POWER_OFF,
            SYSTEM_SOUND_BUTTON,
            SYSTEM_SOUND_NOT_APPLICABLE,
            SYSTEM_SOUND_ALERT_DEFAULT,
            UNKNOWN
    };

    @Retention(RetentionPolicy.SOURCE)
    public @interface DisplaySystemSoundKeyEnum {
    }

    /**
     * Codes outside 0-5 go to Logger.assert_ and return "".
     */
    public static String toString(@DisplaySystemSoundKeyEnum int systemSoundKey) {
        switch (systemSoundKey) {
            case UNKNOWN:
                return "UNKNOWN";
            case SYSTEM_SOUND_POWER_ON:
                return "systemSoundPowerOn";
            case SYSTEM_SOUND_POWER_OFF:
                return "systemSoundPowerOff";
            case SYSTEM_SOUND_BUTTON:
                return "systemSoundButton";
            case SYSTEM_SOUND_NOT_APPLICABLE:
                return "systemSoundNotApplicable";
            case SYSTEM_SOUND_ALERT_DEFAULT:
                return "systemSoundAlertDefault";
            default:
                Logger.assert_(systemSoundKey);
                return "";
        }
    }

    /**
     * E.g. " SystemSoundButton " gives 3, while "unknown", "" or any text that matches no name
     * gives UNKNOWN (0).
     */
    @DisplaySystemSoundKeyEnum
    public static int fromString(String value) {
        for (int type : VALUES) {
            if (toString(type).toLowerCase(Locale.US).trim().equals(value.toLowerCase(Locale.US).trim())) {
                return type;
            }
        }

        return UNKNOWN;
    }

}
