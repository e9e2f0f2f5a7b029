package com.ralrevio.connector.pages.shimano;

import com.dsi.ant.message.MessageUtils;

/**
 * <pre>
 * Shimano Gear Shifting Adjustment Page (02h)
 *
 * Byte Field Name Data Type Description
 * 1 Page Number uint8 02 (02h)
 * 2 Remote Switch Input uint8
 * 3 Front Adjustment (Current) uint8 8-bit number, 1 count step
 * Note: 0xFF is interpreted as “no front adjustment”
 * 4 Rear Adjustment (Current) uint8 8-bit number, 1 count step
 * Note: 0xFF is interpreted as “no rear adjustment”
 * 5 Front Adjustment (Max) uint8 8-bit number, 1 count step
 * 6 Rear Adjustment (Max) uint8 8-bit number, 1 count step
 * 7 Front Adjustment (Min) uint8 8-bit number, 1 count step
 * 8 Rear Adjustment (Min) uint8 8-bit number, 1 count step
 * </pre>
 */
public class ShimanoGearShiftingAdjustmentPage extends ShimanoDataPage {

    private final RemoteSwitchInput remoteSwitchInput;
    private final ShimanoAdjustment frontAdjustment;
    private final ShimanoAdjustment rearAdjustment;


    public ShimanoGearShiftingAdjustmentPage(byte[] payload) {
        super(payload);

        // Offsets are 0-based, so payload[1] is byte 2 of the table above.
        this.remoteSwitchInput = new RemoteSwitchInput((int) MessageUtils.numberFromBytes(payload, 1, 1));
        int frontAdjustmentCurrent = (int) MessageUtils.numberFromBytes(payload, 2, 1);
        int rearAdjustmentCurrent = (int) MessageUtils.numberFromBytes(payload, 3, 1);
        int frontAdjustmentMax = (int) MessageUtils.numberFromBytes(payload, 4, 1);
        int rearAdjustmentMax = (int) MessageUtils.numberFromBytes(payload, 5, 1);
        int frontAdjustmentMin = (int) MessageUtils.numberFromBytes(payload, 6, 1);
        int rearAdjustmentMin = (int) MessageUtils.numberFromBytes(payload, 7, 1);

        // 0xFF current means no adjustment. The field stays null, and toString omits it.
        if (0xFF == frontAdjustmentCurrent) {
            frontAdjustment = null;
        } else {
            // The arguments are passed as current, min, max, while the payload stores max before
            // min. Byte.MIN_VALUE + 1 evaluates to -127.
            frontAdjustment = new ShimanoAdjustment(frontAdjustmentCurrent, frontAdjustmentMin, frontAdjustmentMax, Byte.MIN_VALUE + 1);
        }

        if (0xFF == rearAdjustmentCurrent) {
            rearAdjustment = null;
        } else {
            rearAdjustment = new ShimanoAdjustment(rearAdjustmentCurrent, rearAdjustmentMin, rearAdjustmentMax, Byte.MIN_VALUE + 1);
        }
    }

    @Override
    public Type getPageType() {
        return Type.GEAR_SHIFTING_ADJUSTMENT;
    }

    /**
     * True only when the front current byte was not 0xFF.
     */
    public boolean hasFrontAdjustment() {
        return (null != frontAdjustment);
    }

    /**
     * True only when the rear current byte was not 0xFF.
     */
    public boolean hasRearAdjustment() {
        return (null != rearAdjustment);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("Gear Shifting Adjustment Page:");

        sb.append(" Remote Switch Input=");
        sb.append(remoteSwitchInput);

        if (hasFrontAdjustment()) {
            sb.append(" Front Adjustment=");
            sb.append(frontAdjustment);
        }

        if (hasRearAdjustment()) {
            sb.append(" Rear Adjustment=");
            sb.append(rearAdjustment);
        }

        return sb.toString();
    }
}
