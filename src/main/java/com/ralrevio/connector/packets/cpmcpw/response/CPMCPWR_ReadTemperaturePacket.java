/*
 * Holds a temperature read as one byte from index 3 of a reply.
 */
package com.ralrevio.connector.packets.cpmcpw.response;

import com.ralrevio.connector.util.Convert;

public class CPMCPWR_ReadTemperaturePacket extends CPMCPWR_Packet {

    private final int temperature;

    public CPMCPWR_ReadTemperaturePacket(CPMCPWR_RspCode responseCode, byte[] pData) {
        super(Type.CPMCPWR_ReadTemperaturePacket, responseCode);

        // Read whatever the response code is, so the reply must hold at least four bytes.
        temperature = Convert.decode1Byte(pData[3]);
    }

    public int getTemperature() {
        return temperature;
    }

    @Override
    public String toString() {
        return "CPMCPWR_ReadTemperaturePacket [temperature=" + temperature + ", getResponseCode()=" + getRspCode() + "]";
    }

}
