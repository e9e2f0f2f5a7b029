/*
 * A control point helper that registers the run calibration capability when the device connects.
 * It keeps the Context it was given and only logs the packets it receives.
 */
package com.ralrevio.connector.conn.characteristics;

import android.content.Context;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.conn.devices.btle.BTLECharacteristic;
import com.ralrevio.connector.packets.Packet;

/**
 * Run calibration over the TICKR X control point: registers its capability once connected.
 */
public class RunCalib_Helper extends ControlPointHelper {

    private static final Logger L = new Logger("RunCalib_Helper");

    private final Context mContext;

    public RunCalib_Helper(Context context, ControlPointHelper.Observer observer, BTLECharacteristic.Type type) {
        super(observer, type);
        mContext = context;
    }

    @Override
    protected void clearListeners() {
        // no listeners of its own
    }

    @Override
    protected void onDeviceConnected() {
        // The base class's connection handling must run first; registration follows it.
        super.onDeviceConnected();
        registerCapability(Capability.CapabilityType.RunCalibration);
    }

    @Override
    public void processPacket(Packet packet) {
        // No calibration data is parsed here; each packet is only logged.
        L.v("processPacket", packet);
    }

    @Override
    public String toString() {
        return "RunCalib_Helper []";
    }
}
