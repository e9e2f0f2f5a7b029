package com.ralrevio.connector.packets.dcp.response;

/**
 * Display control point response with the display's date and time options. Only the option types
 * are named by its callers; this tree names none of their values.
 */
public class DCPR_DateDisplayOptionsPacket {

    public enum DisplayDateFormat {
    }

    public enum DisplayTimeFormat {
    }

    public enum DisplayDayOfWeek {
    }

    public enum DisplayWatchFaceStyle {
    }
}
