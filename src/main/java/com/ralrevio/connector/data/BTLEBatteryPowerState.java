package com.ralrevio.connector.data;

/**
 * The Battery Power State characteristic byte: bits 0-1 whether a battery is present, bits 2-3
 * discharging, bits 4-5 charging, bits 6-7 the level. Without the byte every field is unknown (0).
 */
public class BTLEBatteryPowerState {

    private final byte mValue;

    public BTLEBatteryPowerState() {
        this((byte) 0);
    }

    public BTLEBatteryPowerState(byte value) {
        mValue = value;
    }

    @Override
    public String toString() {
        return "BTLEBatteryPowerState [present=" + (mValue & 0x03) + " discharging=" + ((mValue >> 2) & 0x03)
                + " charging=" + ((mValue >> 4) & 0x03) + " level=" + ((mValue >> 6) & 0x03) + "]";
    }
}
