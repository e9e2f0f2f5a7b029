/*
 * Base type of the configuration packets and the entry point for decoding them. create reads the
 * leading op code byte and maps it through the OpCode table. It then hands the same decoder, now
 * positioned at the body, to the matching packet class's decoder. Request and last-part op code
 * pairs share one decoder, which a flag tells whether the part is the final one. Op codes that are
 * unmapped, only ever sent, or marked unknown are logged and give null, so callers must check for
 * null.
 */
package com.ralrevio.connector.packets.bolt.cfg;

import android.util.SparseArray;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.packets.Packet;

import java.util.Arrays;

/**
 * BCfgPacket
 * <p>
 * Base class for configuration packets; {@link #create(Decoder)} decodes a packet by its op code.
 */
public abstract class BCfgPacket extends Packet {

    /**
     * Wire op codes for configuration packets. The constants are grouped rather than declared in
     * code order, so an ordinal or VALUES index is not the code: VALUES[3] is
     * GET_PARTITION_INFO_CFG, whose code is 10.
     */
    public enum OpCode {
        COMP_CFG_V1(0),
        BOLT_CFG_V1(1),
        SENSOR_CFG_V1(2),
        GET_PARTITION_INFO_CFG(10),
        MAP_ACTION(11),
        MAP_PACK_STATUS_CFG(12),

        SEND_DISPLAY_CFG_REQ_V1(3),
        SEND_DISPLAY_CFG_REQ_V1_LAST(4),
        SEND_DISPLAY_CFG_RSP(5),
        SEND_UPGRADE_ACTION(9),

        GET_DISPLAY_CFG(6),
        RESET_DISPLAY_CFG(7),

        UNKNOWN_OP_CODE(8),

        ROUTE_INFO_REQ(13),
        ROUTE_INFO_REQ_LAST(14),
        ROUTE_INFO_RSP(15),
        GET_ROUTE_INFO_REQ(16),

        PLAN_ID_REQ(17),
        PLAN_ID_REQ_LAST(18),
        PLAN_ID_RSP(19),
        GET_PLAN_ID_REQ(20),

        SEND_CRUX_BOLT_PREFS_V2(21),
        SEND_CRUX_BOLT_PREFS_V2_LAST(22),
        SEND_CRUX_BOLT_PREFS_V2_RSP(23),

        GET_ALL_BOLT_OWNED_CFG_V2(24),
        GET_SENSOR_CFG_V2(25),

        ;

        /**
         * Cached because values() builds a new array on each call.
         */
        public static final BCfgPacket.OpCode[] VALUES = BCfgPacket.OpCode.values();

        /**
         * Maps each code to its constant. The static block below fills it once, so fromCode is a
         * single lookup rather than a scan of VALUES.
         */
        private static SparseArray<BCfgPacket.OpCode> CODE_LOOKUP = new SparseArray<BCfgPacket.OpCode>();

        static {
            for (BCfgPacket.OpCode cfgType : VALUES) {
                // Two constants sharing a code would leave one unreachable through fromCode. Class
                // initialization therefore fails with an AssertionError instead of letting the
                // later constant overwrite the earlier one.
                if (CODE_LOOKUP.indexOfKey(cfgType.code) >= 0) {
                    L.e("Bad BCfgPacket OpCode", cfgType.code);
                    throw new AssertionError("Non unique code");
                }

                BCfgPacket.OpCode.CODE_LOOKUP.put(cfgType.code, cfgType);
            }
        }

        private final int code;

        OpCode(int code) {
            this.code = code;
        }

        /**
         * Returns null for any code not in the table, for example 26, because SparseArray.get
         * yields null for a missing key.
         */
        public static OpCode fromCode(int i) {
            return CODE_LOOKUP.get(i);
        }

        public int getCode() {
            return code;
        }
    }

    private static final Logger L = new Logger("BCfgPacket");

    /**
     * Subclasses pass their Packet.Type. Some request classes in this package pass null.
     */
    protected BCfgPacket(Packet.Type type) {
        super(type);
    }

    public static BCfgPacket create(Decoder decoder) {
        // Consumes exactly one byte, and each body decoder starts at the byte after it. For
        // example, a first byte of 1 routes to BBoltCfgPacket.decodeReqRspV1, which reads the
        // config code next.
        final int rawCode = decoder.uint8();
        final OpCode code = OpCode.fromCode(rawCode);

        if (code == null) {
            L.e("Unrecognized opcode", rawCode);
            return null;
        }

        switch (code) {
            case COMP_CFG_V1:
                return BCompCfgPacket.decodeReqRspV1(decoder);

            case BOLT_CFG_V1:
                return BBoltCfgPacket.decodeReqRspV1(decoder);

            case SENSOR_CFG_V1:
                return BSensorCfgPacket.decodeReqRspV1(decoder);

            case SEND_DISPLAY_CFG_RSP:
                return BDisplayCfgCodec.decodeSendPacketRsp(decoder);

            case GET_PARTITION_INFO_CFG:
                return BPartitionInfoCfgPacket.decodeRsp(decoder);

            case MAP_ACTION:
                return BMapActionCfgPacket.decodeRsp(decoder);

            case MAP_PACK_STATUS_CFG:
                return BMapStatusCfgPacket.decodeRsp(decoder);

            // The LAST variant below differs only in the flag it passes, which marks the final
            // part of a multi-part transfer.
            case SEND_DISPLAY_CFG_REQ_V1:
                return BDisplayCfgCodec.decodeSendPacketReq(decoder, false);

            case SEND_DISPLAY_CFG_REQ_V1_LAST:
                return BDisplayCfgCodec.decodeSendPacketReq(decoder, true);

            case RESET_DISPLAY_CFG:
                return BDisplayCfgResetPacket.decodeRsp(decoder);

            case SEND_CRUX_BOLT_PREFS_V2:
                return CruxBoltPrefsCodec.decodeSendCruxBoltPrefsPacketReq(decoder, false);

            case SEND_CRUX_BOLT_PREFS_V2_LAST:
                return CruxBoltPrefsCodec.decodeSendCruxBoltPrefsPacketReq(decoder, true);

            case SEND_CRUX_BOLT_PREFS_V2_RSP:
                return CruxBoltPrefsCodec.decodeSendCfgSetPacketRsp(decoder);

            case SEND_UPGRADE_ACTION:
                return BUpgradeActionPacket.decodeRsp(decoder);

            case ROUTE_INFO_REQ:
                return BRouteInfoCodec.decodeReqPart(decoder, false);

            case ROUTE_INFO_REQ_LAST:
                return BRouteInfoCodec.decodeReqPart(decoder, true);

            case ROUTE_INFO_RSP:
                return BRouteInfoCodec.decodeRsp(decoder);

            case PLAN_ID_REQ:
                return BPlanIdCodec.decodeReqPart(decoder, false);

            case PLAN_ID_REQ_LAST:
                return BPlanIdCodec.decodeReqPart(decoder, true);

            case PLAN_ID_RSP:
                return BPlanIdCodec.decodeRsp(decoder);

            case GET_ALL_BOLT_OWNED_CFG_V2:
                return BGetAllBoltOwnedCfgPacketV2.decodeRsp(decoder);

            case GET_SENSOR_CFG_V2:
                return BGetSensorCfgPacketV2.decodeRsp(decoder);

            // Not expected to be received
            case GET_ROUTE_INFO_REQ:
            case GET_PLAN_ID_REQ:
            case GET_DISPLAY_CFG:
                L.e("create unexpected op code", code);
                return null;

            case UNKNOWN_OP_CODE:
                // Logs a copy of the undecoded remainder for diagnosis. The bytes are not
                // interpreted.
                L.e("create UNKNOWN_OP_CODE received", Arrays.toString(decoder.copyRemaining()));
                return null;

            // Every constant has a case above, so this branch is reached only if a constant is
            // added without one.
            default:
                Logger.assert_(code);
                return null;
        }
    }
}
