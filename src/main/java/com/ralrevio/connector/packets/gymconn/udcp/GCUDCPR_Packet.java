/*
 * Entry point for decoding control point responses. create reads the op code and response code,
 * then builds the response class for that op code and passes the same decoder on, so the subclass
 * reads any fields that follow. GCUDCP_RspCode treats only code 1 as success.
 */
package com.ralrevio.connector.packets.gymconn.udcp;

import com.ralrevio.common.codecs.Decoder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class GCUDCPR_Packet extends GCUDCP_Packet {

    private final int rspCode;

    protected GCUDCPR_Packet(Type type, int rspCode) {
        super(type);
        this.rspCode = rspCode;
    }

    public static GCUDCPR_Packet create(Decoder decoder) throws PacketDecodingError {
        // Both header bytes are read before dispatch, so every subclass receives the response code
        // already decoded.
        int opCode = decoder.uint8();
        int rspCode = decoder.uint8();

        switch (opCode) {
            case 0:
                throw new PacketDecodingError("GCUDCPR_Packet unexpected opCode " + opCode);
            case 51:
            case 52:
                // Both upload-issue op codes build the same class from the response code alone; no
                // further bytes are read.
                return new GCUDCPR_UploadIssuesPacket(rspCode);
            case 1: // user data input
                return new GCUDCPR_UserDataInputPacket(rspCode, decoder);
            case 31: // begin upload
            case 32: // send upload item chunk
            case 33: // finish upload
                return new GCUDCPR_ItemUploadPacket(opCode, rspCode, decoder);

            case 35: // cancel upload
            case 36: // get upload processing status
                return new GCUDCPR_ItemUploadPacket(opCode, rspCode, decoder);
            case 11: // request supported workouts
                return new GCUDCPR_RequestSupportedWorkoutPacket(rspCode, decoder);
            // Any op code not listed above is refused.
            default:
                throw new PacketDecodingError("GCUDCPR_Packet unexpected opCode " + opCode);
        }
    }

    public int getRspCode() {
        return this.rspCode;
    }

    public static class GCUDCP_RspCode {
        @Retention(RetentionPolicy.SOURCE)
        public @interface GCUDCP_RspCodeEnum {
        }

        public static final int SUCCESS = 1;

        public static boolean success(int rspCode) {
            return rspCode == SUCCESS;
        }
    }
}
