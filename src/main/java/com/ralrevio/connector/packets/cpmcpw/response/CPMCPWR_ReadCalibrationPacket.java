/*
 * Decodes calibration values from a reply and builds the matching request. The payload gives an
 * unsigned strain gauge slope scaled by 2E-6, a signed temperature slope scaled by 1/1000 and a
 * one-byte dpot value. The encodeRequest method writes the op code followed by a 16-bit passcode,
 * low byte first.
 */
package com.ralrevio.connector.packets.cpmcpw.response;

import com.ralrevio.common.codecs.Decode;
import com.ralrevio.connector.capabilities.BikeTrainer;

public class CPMCPWR_ReadCalibrationPacket extends CPMCPWR_Packet implements BikeTrainer.CalibrationInfo {

    private final int slope;
    private final double strainGaugeSlope;
    private final double temperatureSlope;
    private final int dpot;

    public CPMCPWR_ReadCalibrationPacket(CPMCPWR_RspCode responseCode, byte[] pData) {
        super(Type.CPMCPWR_ReadCalibrationPacket, responseCode);

        // Fields are decoded without checking the response code, so pData needs at least eight
        // bytes.
        slope = Decode.uint16(pData[3], pData[4]);
        // For example, raw 500 gives 500 × 2E-6 = 0.001.
        strainGaugeSlope = slope * 2E-6;
        // For example, raw -250 gives -0.25.
        temperatureSlope = Decode.sint16(pData[5], pData[6]) / 1000.0;
        dpot = Decode.uint8(pData[7]);
    }

    public double getStrainGaugeSlope() {
        return strainGaugeSlope;
    }

    public double getTemperatureSlope() {
        return temperatureSlope;
    }

    public int getDpot() {
        return dpot;
    }

    @Override
    public String toString() {
        return "CPMCPWR_ReadCalibrationPacket [slope=" + slope + ", strainGaugeSlope=" + strainGaugeSlope + ", temperatureSlope=" + temperatureSlope
            + ", dpot=" + dpot + "]";
    }

    public static byte[] encodeRequest(int passcode) {
        // The cast keeps the low 8 bits and the shift brings down the next 8, so passcode 0x1234
        // becomes {op code, 0x34, 0x12}; bits above the lowest 16 are dropped.
        return new byte[] { CPMCPW_OpCode.READ_CALIBRATION.getCode(), (byte) passcode, (byte) (passcode >> 8) };
    }

}
