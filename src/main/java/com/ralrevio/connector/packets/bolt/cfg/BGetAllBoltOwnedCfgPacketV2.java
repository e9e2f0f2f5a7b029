/*
 * Groups the request and response types for fetching all Bolt-owned configuration, and decodeRsp
 * builds the response from a two-byte body.
 */
package com.ralrevio.connector.packets.bolt.cfg;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.packets.Packet;

/**
 * BLE Packets to get Bolt Owned cmps
 */
public class BGetAllBoltOwnedCfgPacketV2 {

    private static final Logger L = new Logger("BGetAllBoltOwnedCfgPacketV2");

    public static Rsp decodeRsp(Decoder decoder) {

        try {
            final int requestId = decoder.uint8();
            final int rawResultCode = decoder.uint8();
            // Only a zero result byte counts as success. For example, bytes 07 00 give requestId 7
            // with success true, and 07 02 give success false.
            final boolean success = rawResultCode == 0;

            return new Rsp(requestId, success);
        } catch (Exception e) {
            // A read exception is logged and gives null, with no stack trace printed.
            L.e("decodeReq Exception", e);
            return null;
        }
    }

    /**
     * Request type with no decoder here. Its protected constructor passes a null packet type.
     */
    public static class Req extends BCfgPacket {

        int requestId;

        @Override
        public String toString() {
            return "BGetAllBoltOwnedCfgPacketV2.Req [requestId=" + requestId + "]";
        }

        protected Req() {
            super(null);
        }

    }

    public static class Rsp extends BCfgPacket {

        final int requestId;
        final boolean success;

        public Rsp(int requestId, boolean success) {
            super(Packet.Type.BGetAllBoltOwnedCfgPacketV2);
            this.requestId = requestId;
            this.success = success;
        }

        @Override
        public String toString() {
            return "BGetAllBoltOwnedCfgPacketV2.Rsp [requestId=" + requestId + " success=" + success
                    + "]";
        }
    }
}
