/*
 * Base class for Shimano ANT pages. Type maps page numbers to page kinds for the factory, and each
 * subclass names its own kind through getPageType.
 */
package com.ralrevio.connector.pages.shimano;

import com.ralrevio.connector.pages.ANTDataPage;

public abstract class ShimanoDataPage extends ANTDataPage {

    public enum Type {
        BATTERY_LEVEL_AND_NUMBER_OF_SPEEDS(0x00),
        GEAR_SHIFTING_ADJUSTMENT(0x02),
        SUSPENSION_STATUS(0x03),
        SWITCH_STATUS(0x04),
        BIKE_STATUS(0x11),
        ANT_SLAVE_STATUS(0x80),

        /**
         * 0xFFFF lies outside the 0 to 255 range of an unsigned page byte, so no page number read
         * from one byte matches UNKNOWN directly; it is only the fallback.
         */
        UNKNOWN(0xFFFF),
        ;

        private static final Type[] allTypes = Type.values();

        private final int pageNumber;

        Type(int pageNumber) {
            this.pageNumber = pageNumber;
        }

        private boolean matchesPageNumber(int thatPageNumber) {
            return (this.pageNumber == thatPageNumber);
        }

        public static Type fromPageNumber(int pageNumber) {
            for (Type type : allTypes) {
                if (type.matchesPageNumber(pageNumber)) {
                    return type;
                }
            }
            return UNKNOWN;
        }

        public int getPageNumber() {
            return pageNumber;
        }
    }

    protected ShimanoDataPage(byte[] payload) {
        super(payload);
    }

    public abstract Type getPageType();

}
