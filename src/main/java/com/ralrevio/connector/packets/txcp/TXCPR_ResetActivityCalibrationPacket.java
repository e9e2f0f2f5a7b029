/*
 * Decodes the ResetActivityCalibration response through decodeRsp by reading a single byte, the
 * code of the activity type whose calibration was reset.
 */
package com.ralrevio.connector.packets.txcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.capabilities.ActivityType;

/**
 * Response to ResetActivityCalibration (opcode 23): the activity type whose calibration was reset.
 */
public class TXCPR_ResetActivityCalibrationPacket extends TXCPR_Packet {

    static TXCPR_ResetActivityCalibrationPacket decodeRsp(TXCP_RspCode rspCode, Decoder dec) {
        return new TXCPR_ResetActivityCalibrationPacket(rspCode, dec);
    }

    private final ActivityType activityType;

    private TXCPR_ResetActivityCalibrationPacket(TXCP_RspCode rspCode, Decoder dec) {
        super(Type.TXCPR_ResetActivityCalibrationPacket, rspCode);
        // This byte is read whether or not success() holds, unlike in the GetActivityType
        // response, which reads nothing on failure.
        activityType = ActivityType.fromCode(dec.uint8());
    }

    public ActivityType getActivityType() {
        return activityType;
    }

    @Override
    public String toString() {
        return "TXCPR_ResetActivityCalibrationPacket [" + activityType + " " + getRspCode() + "]";
    }
}
