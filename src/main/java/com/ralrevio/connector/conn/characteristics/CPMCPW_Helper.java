/*
 * Registers the bike trainer capability when the device connects, after the base class's
 * connection handling. Packets on this characteristic are logged and otherwise ignored.
 */
package com.ralrevio.connector.conn.characteristics;

import android.content.Context;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.packets.Packet;

/**
 * Wahoo power meter control point: registers the trainer capability once connected.
 */
public class CPMCPW_Helper extends CharacteristicHelper {

    private static final Logger L = new Logger("CPMCPW_Helper");

    private final Context mContext;

    public CPMCPW_Helper(CharacteristicHelper.Observer observer, Context context) {
        super(observer);
        mContext = context;
    }

    @Override
    protected void clearListeners() {
        // no listeners of its own
    }

    @Override
    protected void onDeviceConnected() {
        // Runs before registerCapability so that the base class sees the connection first.
        super.onDeviceConnected();
        registerCapability(Capability.CapabilityType.BikeTrainer);
    }

    @Override
    public void processPacket(Packet packet) {
        // No packet type is acted on; every packet only goes to the verbose log.
        L.v("processPacket", packet);
    }

    @Override
    public String toString() {
        return "CPMCPW_Helper []";
    }
}
