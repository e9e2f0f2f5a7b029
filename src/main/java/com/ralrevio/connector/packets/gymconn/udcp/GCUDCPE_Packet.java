/*
 * Turns an event packet into a typed object. create reads the leading event code byte and hands
 * the same decoder to the subclass for that code, which reads the rest of the payload.
 * GCUDCP_EventCode holds the known codes and maps each one to its name. Subclasses pass their Type
 * to the protected constructor.
 */
package com.ralrevio.connector.packets.gymconn.udcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Logger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class GCUDCPE_Packet extends GCUDCP_Packet {

    protected GCUDCPE_Packet(Type type) {
        super(type);
    }

    /**
     * Event code constants; the three upload item codes share GCUDCPE_ItemUploadPacket and the two
     * issue codes share GCUDCPE_UploadIssuesPacket.
     */
    public static class GCUDCP_EventCode {

        @Retention(RetentionPolicy.SOURCE)
        public @interface GCUDCP_EventCodeEnum {
        }

        public static final int NONE = 0x00;
        public static final int UPLOAD_PROCESSING_FINISHED = 0x0C;
        public static final int UPLOAD_ERROR = 0x0B;
        public static final int UPLOAD_ITEM_PROCESSING_PROGRESS = 0x0D;
        public static final int USER_INFO_IN_EFFECT_EVENT = 0x01;
        public static final int UPLOAD_ISSUE_FETCHED = 0x29;
        public static final int UPLOAD_ISSUE_FETCHING_COMPLETE = 0x2A;

        /**
         * Returns the constant's name; an unknown code is passed to Logger.assert_ and yields an
         * empty string rather than an exception.
         */
        public static String toString(int eventCode) {
            switch (eventCode) {
                case NONE:
                    return "NONE";
                case UPLOAD_PROCESSING_FINISHED:
                    return "UPLOAD_PROCESSING_FINISHED";
                case UPLOAD_ERROR:
                    return "UPLOAD_ERROR";
                case UPLOAD_ITEM_PROCESSING_PROGRESS:
                    return "UPLOAD_ITEM_PROCESSING_PROGRESS";
                case USER_INFO_IN_EFFECT_EVENT:
                    return "USER_INFO_IN_EFFECT_EVENT";
                case UPLOAD_ISSUE_FETCHED:
                    return "UPLOAD_ISSUE_FETCHED";
                case UPLOAD_ISSUE_FETCHING_COMPLETE:
                    return "UPLOAD_ISSUE_FETCHING_COMPLETE";
                default:
                    Logger.assert_(eventCode);
                    return "";
            }
        }
    }


    public static GCUDCPE_Packet create(Decoder decoder) throws PacketDecodingError {
        // The event code is the first byte; the subclass continues reading from the same decoder,
        // so it sees only the bytes after it.
        int eventCode = decoder.uint8();
        switch (eventCode) {
            // Code 0x00 is a known constant but carries no event, so it is refused like an unknown
            // code.
            case GCUDCP_EventCode.NONE:
                throw new PacketDecodingError("GCUDCPE_Packet unexpected eventCode " + eventCode);
            case GCUDCP_EventCode.USER_INFO_IN_EFFECT_EVENT:
                return new GCUDCPE_UserInfoInEffectPacket(decoder);
            case GCUDCP_EventCode.UPLOAD_ISSUE_FETCHED:
            case GCUDCP_EventCode.UPLOAD_ISSUE_FETCHING_COMPLETE:
                return new GCUDCPE_UploadIssuesPacket(decoder, eventCode);
            case GCUDCP_EventCode.UPLOAD_PROCESSING_FINISHED:
            case GCUDCP_EventCode.UPLOAD_ERROR:
            case GCUDCP_EventCode.UPLOAD_ITEM_PROCESSING_PROGRESS:
                return new GCUDCPE_ItemUploadPacket(decoder, eventCode);
            default:
                // An unknown code is rejected as a decoding error.
                throw new PacketDecodingError("GCUDCPE_Packet unknown eventCode " + eventCode);
        }
    }
}
