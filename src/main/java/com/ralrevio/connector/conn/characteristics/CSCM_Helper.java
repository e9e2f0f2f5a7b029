/*
 * Inspects speed and cadence measurement packets and registers the wheel revolutions and crank
 * revolutions capabilities according to which fields each packet carries. Other packet types are
 * only logged.
 */
package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.cpm_csc.cscm.CSCM_Packet;

/**
 * Speed and cadence measurements: registers wheel and crank revolutions as the packets carry them.
 */
public class CSCM_Helper extends CharacteristicHelper {

    private static final Logger L = new Logger("CSCM_Helper");

    public CSCM_Helper(CharacteristicHelper.Observer observer) {
        super(observer);
    }

    @Override
    protected void clearListeners() {
        // no listeners of its own
    }

    @Override
    public void processPacket(Packet packet) {
        switch (packet.getType()) {
            case CSCM_Packet:
                // The cast relies on the type tag: a packet tagged CSCM_Packet must be a
                // CSCM_Packet instance, or this throws ClassCastException.
                CSCM_Packet cscm = (CSCM_Packet) packet;
                // The two checks are independent, so a packet with both fields registers both
                // capabilities and one with neither registers none.
                if (cscm.hasWheelRevs()) {
                    registerCapability(Capability.CapabilityType.WheelRevs);
                }
                if (cscm.hasCrankRevs()) {
                    registerCapability(Capability.CapabilityType.CrankRevs);
                }
                break;
            default:
                L.v("processPacket ignored", packet);
                break;
        }
    }

    @Override
    public String toString() {
        return "CSCM_Helper []";
    }
}
