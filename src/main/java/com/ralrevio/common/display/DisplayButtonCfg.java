/*
 * Stores one function name per display button position. getButtonFunction selects the stored
 * string for a position constant. getCode then normalizes that string and maps it to a one-byte
 * code. The configuration serializer calls getCode once for each button it writes.
 */
package com.ralrevio.common.display;

import static com.ralrevio.common.display.DisplayButtonPosition.BUTTON_POSITION_FRONT;
import static com.ralrevio.common.display.DisplayButtonPosition.BUTTON_POSITION_NORTH_EAST;
import static com.ralrevio.common.display.DisplayButtonPosition.BUTTON_POSITION_NORTH_WEST;
import static com.ralrevio.common.display.DisplayButtonPosition.BUTTON_POSITION_SCREEN;
import static com.ralrevio.common.display.DisplayButtonPosition.BUTTON_POSITION_SOUTH_EAST;
import static com.ralrevio.common.display.DisplayButtonPosition.BUTTON_POSITION_SOUTH_WEST;

import androidx.annotation.Nullable;

import com.ralrevio.common.log.Logger;

import java.util.Locale;

public class DisplayButtonCfg {

    private static final Logger L = new Logger("DisplayButtonCfg");

    /**
     * Any of these may be null, and getCode treats null as no function.
     */
    private String buttonNorthWestTouched;
    private String buttonNorthEastTouched;
    private String buttonSouthWestTouched;
    private String buttonSouthEastTouched;
    private String buttonScreenTouched;
    private String buttonFrontTouched;

    public DisplayButtonCfg() { }

    public String getButtonFunction(@DisplayButtonPosition.DisplayButtonPositionEnum int buttonPosition) {
        // A value outside the six position constants throws AssertionError. This is an explicit
        // throw, not an assert statement, so it happens whether or not assertions are enabled.
        switch (buttonPosition) {
            case BUTTON_POSITION_NORTH_WEST:
                return buttonNorthWestTouched;
            case BUTTON_POSITION_NORTH_EAST:
                return buttonNorthEastTouched;
            case BUTTON_POSITION_SOUTH_WEST:
                return buttonSouthWestTouched;
            case BUTTON_POSITION_SOUTH_EAST:
                return buttonSouthEastTouched;
            case BUTTON_POSITION_SCREEN:
                return buttonScreenTouched;
            case BUTTON_POSITION_FRONT:
                return buttonFrontTouched;
            default:
                throw new AssertionError("Unexpected enum constant " + buttonPosition);
        }
    }

    public byte getCode(@DisplayButtonPosition.DisplayButtonPositionEnum int buttonPosition) {
        @Nullable String buttonFunction = getButtonFunction(buttonPosition);
        if (buttonFunction != null) {
            // Lower-casing with Locale.US keeps the match independent of the device locale, and
            // trim removes surrounding spaces. For example, " HardwarePageLeft " becomes
            // "hardwarepageleft" and yields 1.
            buttonFunction = buttonFunction.toLowerCase(Locale.US).trim();
            if (buttonFunction.equals("hardwarepageleft")) {
                return 1; // hardware page left
            }
            if (buttonFunction.equals("hardwarepageright")) {
                return 2; // hardware page right
            }
        }
        // Any null, unrecognized or empty function name maps to 0.
        return 0; // no function
    }

}
