/*
 * Decodes the Shimano bike status page once in the constructor; the getters return the stored
 * values with no further parsing.
 */
package com.ralrevio.connector.pages.shimano;

import com.dsi.ant.message.MessageUtils;

/**
 * Shimano Bike Status Page (11h)
 * <p>
 * Byte 2: max front speeds, byte 3: max rear speeds; the shifting statuses are derived from the same bytes.
 */
public class ShimanoBikeStatusPage extends ShimanoDataPage {

    private final int maxFrontSpeeds;
    private final ShiftingFeatureStatus frontShiftingStatus;
    private final int maxRearSpeeds;
    private final ShiftingFeatureStatus rearShiftingStatus;

    public ShimanoBikeStatusPage(byte[] payload) {
        super(payload);

        // Each raw byte is stored as the max speed count and is also passed to
        // ShiftingFeatureStatus.fromRawValue; the count getters return it as read, whatever status
        // it produced.
        this.maxFrontSpeeds = (int) MessageUtils.numberFromBytes(payload, 2, 1);
        this.frontShiftingStatus = ShiftingFeatureStatus.fromRawValue(maxFrontSpeeds);
        this.maxRearSpeeds = (int) MessageUtils.numberFromBytes(payload, 3, 1);
        this.rearShiftingStatus = ShiftingFeatureStatus.fromRawValue(maxRearSpeeds);
    }

    /**
     * Derived from the same byte as getMaxFrontSpeeds, so the two change together.
     */
    public ShiftingFeatureStatus getFrontShiftingStatus() {
        return frontShiftingStatus;
    }

    public int getMaxFrontSpeeds() {
        return maxFrontSpeeds;
    }

    public int getMaxRearSpeeds() {
        return maxRearSpeeds;
    }

    @Override
    public Type getPageType() {
        return Type.BIKE_STATUS;
    }

    public ShiftingFeatureStatus getRearShiftingStatus() {
        return rearShiftingStatus;
    }

    @Override
    public String toString() {
        return "ShimanoBikeStatusPage [frontShift=" + frontShiftingStatus + ", rearShift=" + rearShiftingStatus + ", maxFrontSpd=" + maxFrontSpeeds + ", maxRearSpd=" + maxRearSpeeds + "]";
    }

}
