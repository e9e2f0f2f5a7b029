/*
 * Reads a 16-bit device capability value from bytes 3 and 4 of a successful reply. Failed replies
 * store -1, which no unsigned 16-bit value can produce, so callers can tell the two cases apart.
 */
package com.ralrevio.connector.packets.cpmcpw.response;

import com.ralrevio.common.codecs.Decode;

public class CPMCPWR_ReadDeviceCapabilitiesPacket extends CPMCPWR_Packet {

    private final int deviceCapabilities;

    public CPMCPWR_ReadDeviceCapabilitiesPacket(CPMCPWR_RspCode responseCode, byte[] pData) {
        super(Type.CPMCPWR_ReadDeviceCapabilitiesPacket, responseCode);

        if (responseCode.success()) {

            deviceCapabilities = Decode.uint16(pData[3], pData[4]);

        } else {
            deviceCapabilities = -1;
        }
    }

    public int getDeviceCapabilities() {
        return deviceCapabilities;
    }

    @Override
    public String toString() {
        return "CPMCPWR_ReadDeviceCapabilitiesPacket [deviceCapabilities=" + deviceCapabilities + "]";
    }

}
