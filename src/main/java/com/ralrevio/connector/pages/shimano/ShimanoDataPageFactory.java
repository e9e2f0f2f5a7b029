/*
 * Picks the page subclass for a payload from its first byte. Callers get a decoded
 * ShimanoDataPage, or null for an unrecognized page number.
 */
package com.ralrevio.connector.pages.shimano;

import com.ralrevio.common.log.Logger;

/**
 * Factory to create a ShimanoDataPage from raw bytes.
 */
public class ShimanoDataPageFactory {
    private static final Logger logger = new Logger("ShimanoDataPageFactory");

    public static ShimanoDataPage create(byte[] payload) {

        // Page numbers are unsigned bytes
        int pageNumber = payload[0] & 0xFF;

        final ShimanoDataPage.Type type = ShimanoDataPage.Type.fromPageNumber(pageNumber);

        switch (type) {
            case ANT_SLAVE_STATUS:
                return new ShimanoAntSlaveStatusPage(payload);
            case BATTERY_LEVEL_AND_NUMBER_OF_SPEEDS:
                return new ShimanoBatteryLevelAndNumberOfSpeedsPage(payload);
            case BIKE_STATUS:
                return new ShimanoBikeStatusPage(payload);
            case GEAR_SHIFTING_ADJUSTMENT:
                return new ShimanoGearShiftingAdjustmentPage(payload);
            case SUSPENSION_STATUS:
                return new ShimanoSuspensionStatusPage(payload);
            case SWITCH_STATUS:
                return new ShimanoSwitchStatusPage(payload);
            // Unknown pages are logged and yield null, so callers must check the result before
            // use.
            case UNKNOWN:
                logger.w("create unknown pageNumber", pageNumber);
                return null;

        }
        throw new AssertionError(type.name());
    }

}
