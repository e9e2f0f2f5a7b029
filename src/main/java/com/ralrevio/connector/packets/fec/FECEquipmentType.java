/*
 * Maps FE-C equipment type codes to enum constants; fromCode does a linear scan of VALUES and
 * returns null for unmatched codes such as 0x11 or 0x12.
 */
package com.ralrevio.connector.packets.fec;

public enum FECEquipmentType {
    GENERAL         (0x10), // 16
    TREADMILL       (0x13), // 19
    ELLIPTICAL      (0x14), // 20
    STATIONARY_BIKE (0x15), // 21
    ROWER           (0x16), // 22
    CLIMBER         (0x17), // 23
    NORDIC_SKIER    (0x18), // 24
    TRAINER         (0x19); // 25

    /**
     * values() returns a new array on each call, so it is cached once.
     */
    public static final FECEquipmentType[] VALUES = values();

    private final int code;

    private FECEquipmentType(int code) {
        this.code = code;
    }

    public static FECEquipmentType fromCode(int b) {
        for (FECEquipmentType gpi : VALUES) {
            if (gpi.code == b) {
                return gpi;
            }
        }
        return null;
    }
    
    public boolean isTrainer() {
        return (TRAINER == this);
    }
}
