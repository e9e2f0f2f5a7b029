/*
 * Holds the reply to a sensor offset compensation request. On success it reads a two-byte strain
 * count and a one-byte temperature from the payload; otherwise both stay at -1.
 */
package com.ralrevio.connector.packets.cpmcps.response;

import com.ralrevio.connector.capabilities.CyclePowerMeterControl;
import com.ralrevio.connector.util.Convert;

public class CPMCPSR_StartSensorOffsetPacket extends CPMCPSR_Packet implements CyclePowerMeterControl.ManualZeroCalibrationResult {

    private final int strainTicks;
    private final int temperatureDegC;

    public CPMCPSR_StartSensorOffsetPacket(CPMCPSR_RspCode rspCode, byte[] pData) {
        super(Type.CPMCPSR_StartSensorOffsetPacket, rspCode);

        if (success()) {

            // Payload fields start at index 3: strain uses bytes 3 and 4 and temperature uses byte
            // 5, so a successful reply needs at least six bytes.
            int index = 3;
            strainTicks = Convert.decode2Bytes(pData[index++], pData[index++]);
            temperatureDegC = Convert.decode1Byte(pData[index++]);

        } else {
            // -1 marks both values as absent when the reply reports an error.
            strainTicks = -1;
            temperatureDegC = -1;
        }
    }

    @Override
    public String toString() {
        return "CPMCPSR_StartSensorOffsetPacket [strainTicks=" + strainTicks + ", temperatureDegC=" + temperatureDegC
            + ", getRspCode()=" + getRspCode() + "]";
    }
}
