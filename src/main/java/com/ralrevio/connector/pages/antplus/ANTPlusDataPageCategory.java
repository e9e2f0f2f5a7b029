package com.ralrevio.connector.pages.antplus;

import com.dsi.ant.message.MessageUtils;

/**
 * ANT+ data page number ranges:
 * 
 * Pages 0 to 63 Defined by device profile
 * 
 * Pages 64 to 93 Common pages
 * 
 * Pages 94 to 127 ANT+ Planner / FIT Compatible
 * 
 * Pages 240 to 255 Manufacturer-specific data
 */
public enum ANTPlusDataPageCategory {

    DEVICE_TYPE_SPECIFIC(0x00, 0x3F),
    COMMON(0x40, 0x5D),
    BROADCAST_FIT(0x5E, 0x7F),
    MANUFACTURER_SPECIFIC(0xF0, 0xFF),
    UNKNOWN(0xFFFF, 0xFFFF),;

    private final int rangeStart;
    private final int rangeEnd;

    ANTPlusDataPageCategory(int rangeStart, int rangeEnd) {
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
    }

    private static final ANTPlusDataPageCategory[] allCategories = values();

    private boolean containsPage(int page) {
        return MessageUtils.inRange(page, rangeStart, rangeEnd);
    }

    /**
     * Categories are tried in declaration order, and the first range containing the page wins.
     * Pages 0x80 to 0xEF fall in no range and return UNKNOWN.
     */
    public static ANTPlusDataPageCategory fromPageNumber(int page) {
        for (ANTPlusDataPageCategory v : allCategories) {
            if (v.containsPage(page)) {
                return v;
            }
        }

        return UNKNOWN;
    }

}
