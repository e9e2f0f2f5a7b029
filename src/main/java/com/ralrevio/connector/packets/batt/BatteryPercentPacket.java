/*
 * Immutable packet carrying a battery percentage, given at construction and returned unchanged by
 * its getter and in its text form.
 */
package com.ralrevio.connector.packets.batt;

import com.ralrevio.connector.packets.Packet;

public class BatteryPercentPacket extends Packet {

    private final int mBatteryPercent;
    
    public BatteryPercentPacket(int percent) {
        super(Type.BatteryPercentPacket);
        mBatteryPercent = percent;
    }
    
    public int getBatteryPercent() {
        return mBatteryPercent;
    }

    @Override
    public String toString() {
        return "BatteryPercentPacket [batteryPercent=" + mBatteryPercent + "]";
    }

}
