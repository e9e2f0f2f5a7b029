/*
 * Decodes the response to a version-2 sensor configuration request into an immutable Rsp. Req has
 * no packet type and only holds a request id and a sensor id for its toString. decodeRsp reads the
 * fields in wire order and turns any decoding exception into a null return after logging it.
 */
package com.ralrevio.connector.packets.bolt.cfg;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.packets.Packet;

public class BGetSensorCfgPacketV2 {
    private static final Logger L = new Logger("BGetSensorCfgPacketV2");

    public static class Req extends BCfgPacket {
        int requestId;
        int sensorId;

        @Override
        public String toString() {
            return "BGetSensorCfgPacketV2.Req [requestId=" + requestId + " sensorId=" + sensorId + "]";
        }

        protected Req() {
            super(null);
        }
    }

    public static class Rsp extends BCfgPacket {
        final int requestId;
        final int sensorId;
        final boolean success;

        public Rsp(int requestId, int sensorId, boolean success) {
            super(Packet.Type.BGetSensorCfgPacketV2);
            this.requestId = requestId;
            this.sensorId = sensorId;
            this.success = success;
        }

        @Override
        public String toString() {
            return "BGetSensorCfgPacketV2.Rsp [requestId=" + requestId + ", sensorId=" + sensorId + ", success=" + success + "]";
        }

    }

    /**
     * Wire layout is a one-byte request id, a two-byte sensor id and a one-byte status. For
     * example, status byte 0 gives success true, and any other value, such as 3, gives false.
     */
    public static Rsp decodeRsp(Decoder payload) {
        try {
            int requestId = payload.uint8();
            int sensorId = payload.uint16();
            boolean success = payload.uint8() == 0;

            return new Rsp(requestId, sensorId, success);

        } catch (Exception e) {
            L.e("decodeReq Exception", e);
            return null;
        }
    }
}
