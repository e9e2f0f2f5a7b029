package com.ralrevio.common.display;

/**
 * The sections of a display configuration's binary layout. The version 3 layout writes the
 * buttons and pages inline and the strings, sounds and bitmaps as coded sections; each section
 * starts with its code byte.
 */
enum DisplaySection {
    WF_DISPLAY_SECTION_BUTTONS(1),
    WF_DISPLAY_SECTION_PAGES(2),
    WF_DISPLAY_SECTION_STRINGS(3),
    WF_DISPLAY_SECTION_SOUNDS(4),
    WF_DISPLAY_SECTION_BITMAPS(5);

    private final int code;

    DisplaySection(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
