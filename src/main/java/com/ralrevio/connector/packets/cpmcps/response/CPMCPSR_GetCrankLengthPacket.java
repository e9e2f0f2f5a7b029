package com.ralrevio.connector.packets.cpmcps.response;

import com.ralrevio.connector.util.Convert;

public class CPMCPSR_GetCrankLengthPacket extends CPMCPSR_Packet {

    private final double crankLengthMilliMeters;

    public CPMCPSR_GetCrankLengthPacket(CPMCPSR_RspCode rspCode, byte[] pData) {
        super(Type.CPMCPSR_GetCrankLengthPacket, rspCode);
        
        if (success()) {

            // The payload starts at byte 3. The next two bytes hold the length in half
            // millimetres, so raw 345 gives 172.5 mm.
            int index = 3;

            crankLengthMilliMeters = Convert.decode2Bytes(pData[index++], pData[index++]) / 2.0;

        } else {
            // -1 marks a failed response. Check success() before using the length.
            crankLengthMilliMeters = -1;
        }
    }

    public double getCrankLengthMm() {
        return crankLengthMilliMeters;
    }
    @Override
    public String toString() {
        return "CPMCPSR_RequestCrankLengthPacket [crankLengthMilliMeters=" + crankLengthMilliMeters + ", getRspCode()=" + getRspCode() + "]";
    }

}
