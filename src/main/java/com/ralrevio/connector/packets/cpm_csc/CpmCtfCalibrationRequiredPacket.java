package com.ralrevio.connector.packets.cpm_csc;

import com.ralrevio.connector.packets.Packet;

/**
 * A crank torque frequency power meter reports that it needs its zero offset calibrated before it
 * can give power or torque. The packet carries nothing else.
 */
public class CpmCtfCalibrationRequiredPacket extends Packet {

    public CpmCtfCalibrationRequiredPacket() {
        super(Type.CpmCtfCalibrationRequiredPacket);
    }

    @Override
    public String toString() {
        return "CpmCtfCalibrationRequiredPacket []";
    }
}
