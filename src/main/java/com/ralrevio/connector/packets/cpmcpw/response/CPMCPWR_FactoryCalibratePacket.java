/*
 * Reply to a factory calibration command; it decodes a two-byte strain count from payload bytes 3
 * and 4.
 */
package com.ralrevio.connector.packets.cpmcpw.response;

import com.ralrevio.connector.util.Convert;

public class CPMCPWR_FactoryCalibratePacket extends CPMCPWR_Packet {

    private final int strainTicks;

    public CPMCPWR_FactoryCalibratePacket(CPMCPWR_RspCode responseCode, byte[] pData) {
        super(Type.CPMCPWR_FactoryCalibratePacket, responseCode);

        // The decode runs whatever the response code is, so pData must hold at least five bytes
        // even when the reply reports an error.
        strainTicks = Convert.decode2Bytes(pData[3], pData[4]);
    }

    public int getStrainTicks() {
        return strainTicks;
    }

    @Override
    public String toString() {
        return "CPMCPWR_FactoryCalibratePacket [mStrainTicks=" + strainTicks + ", getResponseCode()=" + getRspCode() + "]";
    }
}
