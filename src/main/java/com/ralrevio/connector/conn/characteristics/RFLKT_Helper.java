/*
 * Holds the control and data characteristic types and a Context given at construction, registers
 * the Rflkt capability when the device connects, and logs incoming packets without decoding them.
 */
package com.ralrevio.connector.conn.characteristics;

import android.content.Context;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.conn.devices.btle.BTLECharacteristic;
import com.ralrevio.connector.packets.Packet;

/**
 * Display and data transfer control points of a RFLKT: registers the display once connected.
 */
public class RFLKT_Helper extends CharacteristicHelper {

    private static final Logger L = new Logger("RFLKT_Helper");

    private final BTLECharacteristic.Type mControlType;

    private final BTLECharacteristic.Type mDataType;

    private final Context mContext;

    public RFLKT_Helper(CharacteristicHelper.Observer observer, BTLECharacteristic.Type controlType, BTLECharacteristic.Type dataType, Context context) {
        super(observer);
        mControlType = controlType;
        mDataType = dataType;
        mContext = context;
    }

    @Override
    protected void clearListeners() {
        // no listeners of its own
    }

    @Override
    protected void onDeviceConnected() {
        // The parent's connection handling runs before the capability is registered.
        super.onDeviceConnected();
        registerCapability(Capability.CapabilityType.Rflkt);
    }

    @Override
    public void processPacket(Packet packet) {
        // Packets on either characteristic end here: they are logged at verbose level and dropped.
        L.v("processPacket", packet);
    }

    @Override
    public String toString() {
        return "RFLKT_Helper []";
    }
}
