package com.ralrevio.connector.pages;

import com.ralrevio.connector.pages.antplus.ANTPlusDataPageCategory;

import java.util.Arrays;

/**
 * Base of a decoded ANT data page: the 8-byte payload, whose first byte is the page number.
 */
public abstract class ANTDataPage {

    /**
     * Page categories as numbers: 0 device type specific, 1 common, 2 broadcast FIT, 3
     * manufacturer specific, 4 unknown (the order of ANTPlusDataPageCategory).
     */
    public static class ANTDataPageType {

        public static int fromPayload(byte[] payload) {
            return ANTPlusDataPageCategory.fromPageNumber(payload[0] & 0xFF).ordinal();
        }
    }

    private final byte[] mPayload;

    protected ANTDataPage(byte[] payload) {
        mPayload = payload;
    }

    public int getPageNumber() {
        return mPayload[0] & 0xFF;
    }

    public byte[] getPayload() {
        return mPayload;
    }

    public String getPayloadAsString() {
        return Arrays.toString(mPayload);
    }
}
