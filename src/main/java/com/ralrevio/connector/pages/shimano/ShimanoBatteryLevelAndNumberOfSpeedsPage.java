/*
 * Decodes the Shimano battery level and number of speeds page into gear counts, a battery
 * percentage, remote switch input and a system status, all read at fixed payload offsets in the
 * constructor. The front and rear speed bytes also go through ShiftingFeatureStatus, and
 * getGearIndex turns a speed count into a zero-based index only when that status is VALID.
 */
package com.ralrevio.connector.pages.shimano;

import com.dsi.ant.message.MessageUtils;
import com.ralrevio.connector.capabilities.GearSelection;

/**
 * Shimano Battery Level and Number of Speeds Page (00h)
 * <p>
 * Byte 1: remote switch input, byte 2: front speeds, byte 3: rear speeds, byte 4: battery level (0-100),
 * byte 5: system status.
 */
public class ShimanoBatteryLevelAndNumberOfSpeedsPage extends ShimanoDataPage {

    public enum SystemStatus {
        NORMAL(0x00),
        ADJUSTING(0x01),
        RESETTING(0x02),
        INVALID(0xFF),
        ;

        private static final SystemStatus[] allStatuses = SystemStatus.values();

        private final int rawValue;

        SystemStatus(int rawValue) {
            this.rawValue = rawValue;
        }

        private boolean matchesRawValue(int thatRawValue) {
            return (this.rawValue == thatRawValue);
        }

        /**
         * Scans the cached values in order; any byte not listed, such as 0x05, maps to INVALID,
         * the same result as 0xFF.
         */
        public static SystemStatus fromRawValue(int rawValue) {
            SystemStatus matches = INVALID;
            for (SystemStatus fte : allStatuses) {
                if (fte.matchesRawValue(rawValue)) {
                    matches = fte;
                    break;
                }
            }
            return matches;
        }
    }

    private final SystemStatus systemStatus;
    private final ShiftingFeatureStatus frontShiftingStatus;
    private final ShiftingFeatureStatus rearShiftingStatus;
    private final int frontSpeeds;
    private final int rearSpeeds;
    private final RemoteSwitchInput remoteSwitchInput;
    private final int batteryLevelPercent;

    public ShimanoBatteryLevelAndNumberOfSpeedsPage(byte[] payload) {
        super(payload);

        remoteSwitchInput = new RemoteSwitchInput((int) MessageUtils.numberFromBytes(payload, 1, 1));

        // The same raw byte serves both as the speed count and as input to the status lookup, so
        // the two always agree for a given page.
        frontSpeeds = (int) MessageUtils.numberFromBytes(payload, 2, 1);
        frontShiftingStatus = ShiftingFeatureStatus.fromRawValue(frontSpeeds);
        rearSpeeds = (int) MessageUtils.numberFromBytes(payload, 3, 1);
        rearShiftingStatus = ShiftingFeatureStatus.fromRawValue(rearSpeeds);

        batteryLevelPercent = readBatteryLevel(payload);
        systemStatus = SystemStatus.fromRawValue((int) MessageUtils.numberFromBytes(payload, 5, 1));
    }

    /**
     * Values outside 0 to 100 are replaced by 0, so a byte of 0xFF reads as an empty battery
     * rather than 255 percent.
     */
    private static int readBatteryLevel(byte[] payload) {
        int result = (int) MessageUtils.numberFromBytes(payload, 4, 1);
        if ((result < 0) || (result > 100)) {
            result = 0;
        }
        return result;
    }

    public int getBatteryLevelPercent() {
        return batteryLevelPercent;
    }

    /**
     * A VALID front byte of 3 gives index 2; any other status gives -1, whatever the byte holds.
     */
    public int getGearIndex(GearSelection.GearType gearType) {
        switch (gearType) {
            case FRONT:
                if (frontShiftingStatus == ShiftingFeatureStatus.VALID) {
                    return (frontSpeeds - 1);
                }

                // Invalid.
                return -1;
            case REAR:
                if (rearShiftingStatus == ShiftingFeatureStatus.VALID) {
                    return (rearSpeeds - 1);
                }

                // Invalid.
                return -1;
        }
        // Reached only for a GearType constant other than FRONT and REAR.
        throw new AssertionError(gearType.name());
    }

    @Override
    public Type getPageType() {
        return Type.BATTERY_LEVEL_AND_NUMBER_OF_SPEEDS;
    }

    @Override
    public String toString() {
        return "ShimanoBatteryLevelAndNumberOfSpeedsPage [sys=" + systemStatus + ", frontShift=" + frontShiftingStatus + ", rearShift=" + rearShiftingStatus + ", frontSpd=" + frontSpeeds + ", rearSpd=" + rearSpeeds + ", switchIn=" + remoteSwitchInput + ", batt=" + batteryLevelPercent + "]";
    }

}
