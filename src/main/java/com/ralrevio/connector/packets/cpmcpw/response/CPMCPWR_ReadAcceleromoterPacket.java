/*
 * Decodes a trainer accelerometer reading. On success it reads three signed 16-bit axis values,
 * two bytes per axis; on failure all three are -1.
 */
package com.ralrevio.connector.packets.cpmcpw.response;

import com.ralrevio.common.codecs.Decode;
import com.ralrevio.connector.capabilities.BikeTrainer;

public class CPMCPWR_ReadAcceleromoterPacket extends CPMCPWR_Packet implements BikeTrainer.AccelerometerInfo {

    private final int xAxis;
    private final int yAxis;
    private final int zAxis;

    public CPMCPWR_ReadAcceleromoterPacket(CPMCPWR_RspCode responseCode, byte[] pData) {
        super(Type.CPMCPWR_ReadAccelerometerPacket, responseCode);

        if (responseCode.success()) {

            // Bytes are taken in pairs, 3 and 4, 5 and 6, then 7 and 8, for x, y and z, so a
            // successful reply needs at least nine bytes.
            xAxis = Decode.sint16(pData[3], pData[4]);
            yAxis = Decode.sint16(pData[5], pData[6]);
            zAxis = Decode.sint16(pData[7], pData[8]);

        } else {
            xAxis = -1;
            yAxis = -1;
            zAxis = -1;
        }
    }

    @Override
    public String toString() {
        return "CPMCPWR_ReadAcceleromoterPacket [x_axis=" + xAxis + ", y_axis=" + yAxis + ", z_axis=" + zAxis + ", getResponseCode()=" + getRspCode()
            + "]";
    }

}
