package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.packets.Packet;

/**
 * Temperature readings: registers the temperature capability with the first reading.
 */
public class TempHelper extends CharacteristicHelper {

    private static final Logger L = new Logger("TempHelper");

    public TempHelper(CharacteristicHelper.Observer observer) {
        super(observer);
    }

    @Override
    protected void clearListeners() {
        // no listeners of its own
    }

    /**
     * A reading from the phone's temperature sensor; timestampNs is the sensor event's time. The
     * capability is registered with the first reading.
     */
    public void onTempChanged(double tempDegC, long timestampNs) {
        L.v("onTempChanged", tempDegC, timestampNs);
        registerCapability(Capability.CapabilityType.TemperatureCapability);
    }

    @Override
    public void processPacket(Packet packet) {
        L.v("processPacket", packet);
    }

    @Override
    public String toString() {
        return "TempHelper []";
    }
}
