package com.ralrevio.connector.pages.antplus.shifting;

import com.ralrevio.common.log.Logger;

/**
 * Builds the ANT+ shifting page that a device-specific payload carries.
 */
public class ANTPlusShiftingDataPageFactory {

    private static final Logger logger = new Logger("ANTPlusShiftingDataPageFactory");

    /**
     * Returns null for a page number with no decoder, so callers must check for null.
     */
    public static ANTPlusShiftingDataPage create(byte[] payload) {
        final ANTPlusShiftingDataPage.Type type = ANTPlusShiftingDataPage.Type.fromPageNumber(payload[0] & 0xFF);
        switch (type) {
            case SHIFT_SYSTEM_STATUS:
                return new ANTPlusShiftingShiftSystemStatusDataPage(payload);
            default:
                logger.w("create unknown page", payload[0] & 0xFF);
                return null;
        }
    }
}
