/*
 * Registers the run motion capability once the device connects, after the base class's connection
 * handling. Packets arriving here are only logged at verbose level.
 */
package com.ralrevio.connector.conn.characteristics;

import android.content.Context;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.packets.Packet;

/**
 * Motion analysis measurement: registers run motion once connected.
 */
public class MAM_Helper extends CharacteristicHelper {

    private static final Logger L = new Logger("MAM_Helper");

    private final Context mContext;

    public MAM_Helper(Context context, CharacteristicHelper.Observer observer) {
        super(observer);
        mContext = context;
    }

    @Override
    protected void clearListeners() {
        // no listeners of its own
    }

    @Override
    protected void onDeviceConnected() {
        // Keeps the base class's connection step ahead of the registration.
        super.onDeviceConnected();
        registerCapability(Capability.CapabilityType.RunMotion);
    }

    @Override
    public void processPacket(Packet packet) {
        // Nothing in the packet is read; it is only logged.
        L.v("processPacket", packet);
    }

    @Override
    public String toString() {
        return "MAM_Helper []";
    }
}
