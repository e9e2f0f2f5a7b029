/*
 * Decodes the response to a display configuration reset. Its body is a single result byte mapped
 * to StdBlobResultCode, and an unmapped byte is logged and gives null instead of a packet.
 */
package com.ralrevio.connector.packets.bolt.cfg;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.bolt.blob.StdBlobResultCode;

/**
 * BDisplayCfgResetPacket - Response to a display configuration reset.
 */
public class BDisplayCfgResetPacket extends BCfgPacket {

        private static final Logger L = new Logger("BDisplayCfgResetPacket");

        private final StdBlobResultCode result;

        protected BDisplayCfgResetPacket(StdBlobResultCode result) {
            super(Packet.Type.BDisplayCfgResetPacket);
            this.result = result;
        }

        public static BDisplayCfgResetPacket decodeRsp(Decoder decoder) {

            // No try block surrounds this read, so any exception the decoder throws reaches the
            // caller of BCfgPacket.create.
            final int rawResultCode = decoder.uint8();
            final StdBlobResultCode result = StdBlobResultCode.fromCode(rawResultCode);

            if (result == null) {
                L.e("decodeRsp invalid resultCode", rawResultCode);
                return null;
            } else {
                return new BDisplayCfgResetPacket(result);
            }
        }

        public StdBlobResultCode getResult() {
            return result;
        }

        @Override
        public String toString() {
            return "BDisplayCfgResetPacket [" + result + "]";
        }
    }
