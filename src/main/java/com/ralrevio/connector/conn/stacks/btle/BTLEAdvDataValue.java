/*
 * Pairs one kind of fitness-equipment advertising field with its decoded value; both are fixed at
 * construction.
 */
package com.ralrevio.connector.conn.stacks.btle;

/**
 * One value read from a sensor's manufacturer-specific advertising data.
 */
public class BTLEAdvDataValue {

    public enum Type {
        FITNESS_EQUIP_TYPE,
        FITNESS_EQUIP_QR_CODE_COMPATIBLE,
        FITNESS_EQUIP_SOLICITED_ADVERTISE,
    }

    private final Type type;
    /**
     * Untyped, and with no getter, so toString is the only way to read it.
     */
    private final Object value;

    public BTLEAdvDataValue(Type type, Object value) {
        this.type = type;
        this.value = value;
    }

    @Override
    public String toString() {
        return "BTLEAdvDataValue [" + type + "=" + value + "]";
    }
}
