/*
 * Decodes a device info reply: a four-byte serial number from bytes 3 to 6, held in a long, and a
 * two-byte ANT id from bytes 7 and 8.
 */
package com.ralrevio.connector.packets.cpmcpw.response;

import com.ralrevio.connector.capabilities.BikeTrainer;
import com.ralrevio.connector.util.Convert;

public class CPMCPWR_ReadDeviceInfoPacket extends CPMCPWR_Packet implements BikeTrainer.DeviceInfo {

    private final long serialNumber;
    private final int antId;

    public CPMCPWR_ReadDeviceInfoPacket(CPMCPWR_RspCode responseCode, byte[] pData) {
        super(Type.CPMCPWR_ReadDeviceInfoPacket, responseCode);

        // Both fields are read whatever the response code is, so pData must hold at least nine
        // bytes.
        serialNumber = Convert.decode4Bytes(pData[3], pData[4], pData[5], pData[6]);

        antId = Convert.decode2Bytes(pData[7], pData[8]);
    }

    @Override
    public String toString() {
        return "CPMCPWR_ReadDeviceInfoPacket [serialNumber=" + serialNumber + ", antId=" + antId + "]";
    }

}
