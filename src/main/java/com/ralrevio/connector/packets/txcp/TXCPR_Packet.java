/*
 * Decodes TXCP response packets after the packet type byte has been consumed. create reads an
 * opcode byte and then a response-code byte, maps the response code through TXCP_RspCode, and
 * dispatches on the opcode to the matching response subclass, which reads any further payload
 * itself. An unknown response code or opcode yields null instead of throwing. Subclasses pass
 * their Type and the decoded response code to the protected constructor, and success() reports
 * whether that code is Success.
 */
package com.ralrevio.connector.packets.txcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Logger;

public abstract class TXCPR_Packet extends TXCP_Packet {

    private static final Logger L = new Logger("TXCPR_Packet");

    /**
     * The opcode comes first and the response code second, so swapping these two reads would
     * misroute every packet.
     */
    public static TXCPR_Packet create(Decoder dec) throws PacketDecodingError {
        final int txcpOpCode = dec.uint8();
        final int rspCodeCode = dec.uint8();
        final TXCP_RspCode rspCode = TXCP_RspCode.fromCode(rspCodeCode);

        // Returns before the opcode dispatch, so the rest of the payload is left unread on the
        // decoder.
        if (rspCode == null) {
            L.e("create invalid rsp code", rspCodeCode);
            return null;
        }

        // Opcodes 11 to 23 go through static decodeRsp factories, while the others are built by
        // constructors that read their own payload from the same decoder.
        switch (txcpOpCode) {
            case 11: // GetActivityType
                return TXCPR_GetActivityTypePacket.decodeRsp(rspCode, dec);

            case 12: // SetActivityType
                return TXCPR_SetActivityTypePacket.decodeRsp(rspCode, dec);

            case 21: // GetActivityCalibration
                return TXCPR_GetActivityCalibrationPacket.decodeRsp(rspCode, dec);

            case 22: // SetActivityCalibration
                return TXCPR_SetActivityCalibrationPacket.decodeRsp(rspCode, dec);

            case 23: // ResetActivityCalibration
                return TXCPR_ResetActivityCalibrationPacket.decodeRsp(rspCode, dec);

            case 31: // GetCurrentSummary
                return new TXCPR_GetCurrentSummaryPacket(rspCode, dec);

            case 32: // StopActivity
                return new TXCPR_StopActivityPacket(rspCode, dec);

            case 33: // EraseActivities
                return new TXCPR_EraseActivitiesPacket(rspCode, dec);

            case 1: // GetDeviceTime
                return new TXCPR_GetDeviceTimePacket(rspCode, dec);

            case 2: // SetDeviceTime
                return new TXCPR_SetDeviceTimePacket(rspCode, dec);

            case 41: // GetSummaries
                return new TXCPR_GetSummariesPacket(rspCode, dec);

            case 42: // GetActivity
                return new TXCPR_GetActivityPacket(rspCode, dec);

            case 51: // GetAppConfig
                return new TXCPR_GetAppConfigPacket(rspCode, dec);

            case 52: // SetAppConfig
                return new TXCPR_SetAppConfigPacket(rspCode, dec);

            case 53: // ResetAppConfig
                return new TXCPR_ResetAppConfigPacket(rspCode, dec);

            case 71: // GetDump
                return new TXCPR_GetDumpPacket(rspCode, dec);

            case 61: // Vibrate
                return new TXCPR_VibratePacket(rspCode, dec);

            case 252: // AbortOperation
                return new TXCPR_AbortOperationPacket(rspCode, dec);


            // Unknown opcodes are reported through Logger.assert_ and give null, the same result
            // as a bad response code.
            default:
                Logger.assert_(txcpOpCode);
                return null;
        }
    }

    private final TXCP_RspCode mRspCode;

    protected TXCPR_Packet(Type type, TXCP_RspCode rspCode) {
        super(type);
        mRspCode = rspCode;
    }

    public TXCP_RspCode getRspCode() {
        return mRspCode;
    }

    /**
     * For packets built by create, mRspCode cannot be null, because an unknown code returns before
     * any subclass is built.
     */
    public boolean success() {
        return mRspCode.success();
    }

    public enum TXCP_RspCode {
        Success(1),
        OpCodeNotSupported(2),
        InvalidParameter(3),
        OperationFailed(4),
        BusyPerformingOperation(5);

        /**
         * values() returns a new array on each call, so caching it spares fromCode an allocation
         * per lookup.
         */
        public static final TXCP_RspCode[] VALUES = values();

        private TXCP_RspCode(int code) {
            mCode = code;
        }

        private final int mCode;

        public boolean success() {
            return this == Success;
        }

        /**
         * Linear scan over the five constants; any code outside 1 to 5, such as 0 or 6, returns
         * null.
         */
        public static TXCP_RspCode fromCode(int code) {
            for (TXCP_RspCode val : VALUES) {
                if (val.mCode == code) {
                    return val;
                }
            }
            return null;
        }

    }

}
