/*
 * Decodes a battery level packet from raw bytes. The first byte is the percent, and an optional
 * second byte gives the power state.
 */
package com.ralrevio.connector.packets.batt;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.data.BTLEBatteryPowerState;
import com.ralrevio.connector.packets.Packet;

public class LevelStatePacket extends Packet {
    
    private final int batteryPercent;

    private final BTLEBatteryPowerState batteryPowerState;

    public LevelStatePacket(final Decoder d) {
        super(Packet.Type.LevelStatePacket);
        
        batteryPercent = d.uint8();
        
        // Shorter payloads carry only the percent, so the power state falls back to its
        // no-argument default.
        if (d.remaining() > 0) {
            batteryPowerState = new BTLEBatteryPowerState((byte) d.uint8());
        } else {
            batteryPowerState = new BTLEBatteryPowerState();
        }
    }
    
    public int getBatteryPercent() {
        return batteryPercent;
    }

    @Override
    public String toString() {
        return "LevelStatePacket [" + batteryPowerState + " " + batteryPercent + "%]";
    }
}
