package com.ralrevio.connector.packets.dfu.response;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.packets.dfu.DFUCP_Packet;

/**
 * Byte 0 is the opcode of the request answered, matching each subclass's encodeRequest. Byte 1 is
 * the result code.
 */
public abstract class DFUCPR_Packet extends DFUCP_Packet {

    private static final Logger L = new Logger("DFUCPR_Packet");

    public enum DFUCPR_RspCode {
        /** The CRC of the binary image is not valid. */
        CRC_ERROR(0x5),
        /** Received a command that was not in the current state of the DFU transfer. */
        INVALID_STATE(0x2),
        /** The received state is not supported or invalid */
        NOT_SUPPORTED(0x3),
        NULL(0x0),
        /** Operation failed, such as firmware validation */
        OPERATION_FAILED(0x6),
        /** The current size of the image being transferred has exceeded allowed space */
        SIZE_EXCEEDS_LIMIT(0x4),
        /** Previous command executed successfully. */
        SUCCESS(0x1),
        /** Unspecified error. */
        UNSPECIFIED_ERROR(0xFF);
        
        /**
         * Cached once because values() returns a new array on every call.
         */
        private static final DFUCPR_RspCode[] VALUES = DFUCPR_RspCode.values();
        
        private final byte code;

        DFUCPR_RspCode(int code) {
            // Stored as a byte so 0xFF becomes -1 and compares equal to a raw payload byte.
            this.code = (byte) code;
        }

        public static DFUCPR_RspCode fromCode(byte code) {
            for (DFUCPR_RspCode rspCode : VALUES) {
                if (rspCode.getCode() == code) {
                    return rspCode;
                }
            }
            // Codes not in the table also map here, so successfull() is false for them.
            return UNSPECIFIED_ERROR;
        }

        public byte getCode() {
            return code;
        }
    }

    private final DFUCPR_RspCode rspCode;

    public DFUCPR_Packet(Type type, byte[] data) {
        super(type);

        // 0x01 or 0x02 etc
        byte reqCode = data[1];
        // Assumes at least two bytes, which create enforces before building any subclass.
        rspCode = DFUCPR_RspCode.fromCode(reqCode);
    }

    public static DFUCPR_Packet create(byte[] data) {
        // Null and one-byte payloads are logged with their length, where null counts as 0, and
        // dropped.
        if (data == null || data.length < 2) {
            L.e("create FCPR packet too short", data == null ? 0 : data.length);
            return null;
        }
        byte opcode = data[0];
        switch (opcode) {
            case 0x01:
                return new DFUCPR_StartDfuPacket(data);
            case 0x02:
                return new DFUCPR_InitDfuParamsPacket(data);
            case 0x03:
                return new DFUCPR_RecieveFirmwareImagePacket(data);
            case 0x04:
                return new DFUCPR_ValidateFirmwarePacket(data);
            case 0x07:
                return new DFUCPR_ReportReceivedSizePacket(data);
            default:
                L.e("create unexpected FCPR op code", (int)opcode);
                return null;
        }
    }
    
    public DFUCPR_RspCode getRspCode() {
        return rspCode;
    }

    public boolean successfull() {
        return rspCode == DFUCPR_RspCode.SUCCESS;
    }
}
