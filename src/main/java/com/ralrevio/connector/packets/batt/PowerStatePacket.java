/*
 * Decodes a power-state packet whose state is built from the decoder's first() value. It only
 * exposes that state through its text form.
 */
package com.ralrevio.connector.packets.batt;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.data.BTLEBatteryPowerState;
import com.ralrevio.connector.packets.Packet;

public class PowerStatePacket extends Packet {
    
    private final BTLEBatteryPowerState batteryPowerState;

    public PowerStatePacket(final Decoder d) {
        super(Packet.Type.PowerStatePacket);
        
        this.batteryPowerState = new BTLEBatteryPowerState(d.first());
    }


    @Override
    public String toString() {
        return "PowerStatePacket [batteryPowerState=" + batteryPowerState + "]";
    }
}
