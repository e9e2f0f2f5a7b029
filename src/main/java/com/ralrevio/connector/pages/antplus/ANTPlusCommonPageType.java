/*
 * Names the ANT+ common data pages by their page number and maps a received number back to one of
 * them by linear search, falling back to UNKNOWN.
 */
package com.ralrevio.connector.pages.antplus;

/**
 * Corresponds to the first byte of the payload 
 */
public enum ANTPlusCommonPageType {

    ANTFS_CLIENT_BEACON(0x43),
    COMMAND_STATUS(0x47),
    ANTFS_HOST_COMMAND_RESPONSE(0x44),
    COMMAND_BURST(0x48),
    REQUEST_DATA(0x46),
    MULTI_COMPONENT_SYSTEM_MANUFACTURERS_INFORMATION(0x4E),
    MULTI_COMPONENT_SYSTEM_PRODUCT_INFORMATION(0x4F),
    MANUFACTURERS_INFORMATION(0x50),
    PRODUCT_INFORMATION(0x51),
    BATTERY_STATUS(0x52),
    TIME_AND_DATE(0x53),
    SUBFIELD_DATA(0x54),
    MEMORY_LEVEL(0x55),
    PAIRED_DEVICES(0x56),
    /**
     * 0xFFFF does not fit in one byte, so it cannot collide with a page number read from a payload
     * byte.
     */
    UNKNOWN(0xFFFF)
    ;

    /**
     * values() is cached once here because every call to it returns a fresh copy of the array.
     */
    private static final ANTPlusCommonPageType[] allTypes = ANTPlusCommonPageType.values();

    private ANTPlusCommonPageType(int code) {
        this.code = code;
    }

    private final int code;

    /**
     * The common page of this page number, or UNKNOWN.
     */
    public static ANTPlusCommonPageType fromPageNumber(int pageNumber) {
        for (ANTPlusCommonPageType type : allTypes) {
            if (type.code == pageNumber) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
