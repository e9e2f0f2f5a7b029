/*
 * Decodes the shift system status page from a raw payload into gear positions, gear totals and
 * per-derailleur error counters, all fixed at construction. A Decoder walks the payload one byte
 * at a time, and packed bytes are split into bit fields with MessageUtils.numberFromBits.
 * getCurrentGear and getTotalNumberOfGears pick the front or rear value by GearSelection.GearType,
 * and getCurrentGear turns a field's all-ones value into -1.
 */
package com.ralrevio.connector.pages.antplus.shifting;

import com.dsi.ant.message.MessageUtils;
import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.capabilities.GearSelection;

/**
 * Shift system status page: event count, current and total gears, invalid shift counts and shift failure
 * counts for front and rear.
 */
public class ANTPlusShiftingShiftSystemStatusDataPage extends ANTPlusShiftingDataPage {
    private final int mTotalGearsFront;
    private final int mShiftFailureCountFront;
    private final int mTotalGearsRear;
    private final int mShiftFailureCountRear;
    private final int mEventCount;

    private final int mCurrentGearRear;
    private final int mCurrentGearFront;

    private final int mInvalidInboardShiftCountRear;
    private final int mInvalidOutboardShiftCountRear;
    private final int mInvalidInboardShiftCountFront;
    private final int mInvalidOutboardShiftCountFront;

    public ANTPlusShiftingShiftSystemStatusDataPage(byte[] payload) {
        super(payload);
        Decoder decoder = new Decoder(payload);
        // The Decoder reads in sequence, so the first byte and the unused byte after the event
        // count are read and dropped to keep later fields at their offsets.
        decoder.uint8();

        mEventCount = decoder.uint8();

        decoder.uint8();

        // The low 5 bits hold the rear gear and the top 3 bits the front gear; for example 0x43
        // gives rear 3 and front 2.
        final int numCurrentGears = decoder.uint8();
        mCurrentGearRear = MessageUtils.numberFromBits(numCurrentGears, 0x1F, 0);
        mCurrentGearFront = MessageUtils.numberFromBits(numCurrentGears, 0XE0, 5);

        // Same layout as the current gears byte; totals are kept as read, with no -1 mapping.
        final int numTotalGears = decoder.uint8();
        mTotalGearsRear = MessageUtils.numberFromBits(numTotalGears, 0x1F, 0);
        mTotalGearsFront = MessageUtils.numberFromBits(numTotalGears, 0XE0, 5);

        // Each counter byte holds two 4-bit counts, inboard or rear in the low nibble and outboard
        // or front in the high nibble, so each count is 0 to 15.
        final int invalidShiftCounts = decoder.uint8();
        mInvalidInboardShiftCountRear = MessageUtils.numberFromBits(invalidShiftCounts, 0xF, 0);
        mInvalidOutboardShiftCountRear = MessageUtils.numberFromBits(invalidShiftCounts, 0xF0, 4);
        final int invalidShiftCountsFront = decoder.uint8();
        mInvalidInboardShiftCountFront = MessageUtils.numberFromBits(invalidShiftCountsFront, 0xF, 0);
        mInvalidOutboardShiftCountFront = MessageUtils.numberFromBits(invalidShiftCountsFront, 0xF0, 4);

        final int shiftFailureCounts = decoder.uint8();
        mShiftFailureCountRear = MessageUtils.numberFromBits(shiftFailureCounts, 0xF, 0);
        mShiftFailureCountFront = MessageUtils.numberFromBits(shiftFailureCounts, 0xF0, 4);
    }

    /**
     * The all-ones value of each field means no gear: 0x07 in the 3-bit front field and 0x1F in
     * the 5-bit rear field both return -1, so a reported rear gear is 0 to 30 and a front gear 0
     * to 6.
     */
    public int getCurrentGear(GearSelection.GearType gearType) {
        int currentGear;
        switch (gearType) {
            case FRONT:
                currentGear = mCurrentGearFront;
                if (currentGear == 0x07) {
                    currentGear = -1;
                }
                return currentGear;
            case REAR:
                currentGear = mCurrentGearRear;
                if (currentGear == 0x1F) {
                    currentGear = -1;
                }
                return currentGear;
        }
        throw new AssertionError(gearType.name());
    }

    /**
     * Returns the constant rather than the looked-up mPageType, so this class reports
     * SHIFT_SYSTEM_STATUS whatever page number the payload carries.
     */
    @Override
    public Type getPageType() {
        return Type.SHIFT_SYSTEM_STATUS;
    }

    public int getTotalNumberOfGears(GearSelection.GearType gearType) {
        switch (gearType) {
            case FRONT:
                return mTotalGearsFront;
            case REAR:
                return mTotalGearsRear;
        }
        throw new AssertionError(gearType.name());
    }

    @Override
    public String toString() {
        return "ANTPlusShiftingShiftSystemStatusDataPage{" +
                "mEventCount=" + mEventCount +
                ", mCurrentGearRear=" + mCurrentGearRear +
                ", mCurrentGearFront=" + mCurrentGearFront +
                ", mTotalGearsRear=" + mTotalGearsRear +
                ", mTotalGearsFront=" + mTotalGearsFront +
                ", mInvalidInboardShiftCountRear=" + mInvalidInboardShiftCountRear +
                ", mInvalidOutboardShiftCountRear=" + mInvalidOutboardShiftCountRear +
                ", mInvalidInboardShiftCountFront=" + mInvalidInboardShiftCountFront +
                ", mInvalidOutboardShiftCountFront=" + mInvalidOutboardShiftCountFront +
                ", mShiftFailureCountRear=" + mShiftFailureCountRear +
                ", mShiftFailureCountFront=" + mShiftFailureCountFront +
                '}';
    }
}
