/*
 * Works out which ANT+ shifting page a payload holds. The constructor looks up the page number
 * reported by the base class in the Type table once and keeps the result for getPageType and
 * toString. Subclasses add the field decoding for their own page.
 */
package com.ralrevio.connector.pages.antplus.shifting;

import com.ralrevio.connector.pages.ANTDataPage;

/**
 * ANTPlus Shifting data page.
 */
public abstract class ANTPlusShiftingDataPage extends ANTDataPage {

    public enum Type {
        SHIFT_SYSTEM_STATUS(0x01),

        UNKNOWN(255),
        ;

        private static final Type[] pageTypes = Type.values();

        private final int pageNumber;

        Type(int pageNumber) {
            this.pageNumber = pageNumber;
        }

        private boolean matchesPageNumber(int thatPageNumber) {
            return (this.pageNumber == thatPageNumber);
        }

        /**
         * Scans the cached values in order; a number with no entry, such as 0x02, falls back to
         * UNKNOWN.
         */
        public static Type fromPageNumber(int pageNumber) {
            Type matches = UNKNOWN;
            for (Type fte : pageTypes) {
                if (fte.matchesPageNumber(pageNumber)) {
                    matches = fte;
                    break;
                }
            }
            return matches;
        }
    }

    protected final Type mPageType;

    protected ANTPlusShiftingDataPage(byte[] payload) {
        super(payload);
        mPageType = Type.fromPageNumber(getPageNumber());
    }

    public Type getPageType() {
        return mPageType;
    }

    @Override
    public String toString() {
        return mPageType + ":" + getPayloadAsString();
    }


}
