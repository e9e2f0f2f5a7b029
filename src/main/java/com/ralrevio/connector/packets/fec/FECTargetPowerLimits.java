package com.ralrevio.connector.packets.fec;

/**
 * Target power limits of the trainer specific data page (bits 0-3 of byte 7).
 */
public enum FECTargetPowerLimits {
    /** Trainer operating at the target power, or no target set. */
    AT_TARGET_OR_NONE(0),
    /** User's cycling speed is too low to achieve the target power. */
    SPEED_TOO_LOW(1),
    /** User's cycling speed is too high to achieve the target power. */
    SPEED_TOO_HIGH(2),
    /** Undetermined (maximum or minimum) target power limit reached. */
    LIMIT_REACHED(3);

    public static final FECTargetPowerLimits[] VALUES = values();

    private final int code;

    FECTargetPowerLimits(int code) {
        this.code = code;
    }

    /**
     * Returns null for the reserved codes 4 to 15.
     */
    public static FECTargetPowerLimits fromCode(int b) {
        for (FECTargetPowerLimits l : VALUES) {
            if (l.code == b) {
                return l;
            }
        }
        return null;
    }
}
