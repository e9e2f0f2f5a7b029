package com.ralrevio.connector.packets.cpmcps.response;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.packets.cpmcps.CPMCPS_Packet;

/**
 * Base class for replies on the standard cycling power control point. Byte 0 is the response op
 * code (0x20), byte 1 the op code of the request and byte 2 the result. Subclasses read their
 * payload from byte 3 on.
 */
public abstract class CPMCPSR_Packet extends CPMCPS_Packet {

    private static final Logger log = new Logger("CPMCPSR_Packet");

    private final CPMCPSR_RspCode rspCode;

    protected CPMCPSR_Packet(Type type, CPMCPSR_RspCode responseCode) {
        super(type);
        rspCode = responseCode;
    }

    public CPMCPSR_RspCode getRspCode() {
        return rspCode;
    }

    public boolean success() {
        return rspCode.success();
    }

    /**
     * The control point's result codes. An unknown byte reads as OPERATION_FAILED.
     */
    protected enum CPMCPSR_RspCode {
        SUCCESS(0x01),
        OPCODE_NOT_SUPPORTED(0x02),
        INVALID_PARAMETER(0x03),
        OPERATION_FAILED(0x04);

        private final byte code;

        CPMCPSR_RspCode(int code) {
            this.code = (byte) code;
        }

        public boolean success() {
            return this == SUCCESS;
        }

        public static CPMCPSR_RspCode fromCode(byte c) {
            for (CPMCPSR_RspCode code : values()) {
                if (code.code == c) {
                    return code;
                }
            }
            log.e("Unrecognized code " + c);
            return OPERATION_FAILED;
        }
    }

    /**
     * Null for a request op code without a reply packet here.
     */
    public static CPMCPSR_Packet create(byte[] pData) {
        final CPMCPS_OpCode opCode = CPMCPS_OpCode.fromCode(pData[1]);
        final CPMCPSR_RspCode rspCode = CPMCPSR_RspCode.fromCode(pData[2]);

        switch (opCode) {
            case REQUEST_CRANK_LENGTH:
                return new CPMCPSR_GetCrankLengthPacket(rspCode, pData);
            case SET_CRANK_LENGTH:
                return new CPMCPSR_SetCrankLengthPacket(rspCode);
            case START_SENSOR_OFFSET_COMPENSATION:
                return new CPMCPSR_StartSensorOffsetPacket(rspCode, pData);
            default:
                log.e("create unexpected request op code", opCode);
                return null;
        }
    }
}
