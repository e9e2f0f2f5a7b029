package com.ralrevio.connector.packets.fec;

/**
 * FE State of a fitness equipment page: bits 4-6 of its status byte (bit 7 is the lap toggle).
 */
public enum FECState {
    ASLEEP(1),
    READY(2),
    IN_USE(3),
    FINISHED(4);

    public static final FECState[] VALUES = values();

    private final int code;

    FECState(int code) {
        this.code = code;
    }

    /**
     * Takes the upper nibble of the status byte; its top bit is the lap toggle and is not part of
     * the state. Returns null for the reserved codes 0, 5, 6 and 7.
     */
    public static FECState fromCode(int b) {
        for (FECState s : VALUES) {
            if (s.code == (b & 0x07)) {
                return s;
            }
        }
        return null;
    }
}
