/*
 * Decodes route info blob traffic in the same shape as the plan id codec. ReqPart wraps a decoded
 * blob fragment, and Rsp pairs a standard blob response with a numeric route info result. Unlike
 * the plan codec, the result is kept as a raw int, 0xFF stands for an empty custom section, and no
 * code is rejected. Decoding failures are logged and returned as null.
 */
package com.ralrevio.connector.packets.bolt.cfg;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.bolt.blob.BlobUtils;
import com.ralrevio.connector.packets.bolt.blob.IBlobPacket;
import com.ralrevio.connector.packets.bolt.blob.StdBlobReceiver;
import com.ralrevio.connector.packets.bolt.blob.StdBlobResultCode;
import com.ralrevio.connector.packets.bolt.blob.StdBlobRsp;

public class BRouteInfoCodec {

    private static final Logger L = new Logger("BRouteInfoCodec");

    public static class Rsp extends BCfgPacket {
        private final StdBlobRsp stdBlobRsp;

        /**
         * Holds 0..255 from the first custom byte, or 0xFF when no custom bytes came back, so 255
         * covers both an explicit 0xFF byte and an empty section.
         */
        private final int          resultCode;

        Rsp(StdBlobRsp stdBlobRsp, int resultCode) {
            super(Packet.Type.BSendRouteInfoRsp);
            this.stdBlobRsp = stdBlobRsp;
            this.resultCode = resultCode;
        }

        public int getRequestId() {
            return stdBlobRsp.getRequestId();
        }

        public StdBlobResultCode getStdBlobResultCode() {
            return stdBlobRsp.getStdBlobResultCode();
        }


        public int getBRouteInfoResult() {
            return resultCode;
        }

        @Override
        public String toString() {
            return "BRouteInfoCodec.Rsp [" + stdBlobRsp + " " + resultCode + "]";
        }

    }

    /**
     * Forwards every IBlobPacket accessor to the wrapped fragment, so it goes through the same
     * blob handling as other parts while keeping the route info packet type.
     */
    public static class ReqPart extends BCfgPacket implements IBlobPacket {
        private final IBlobPacket blobPacket;

        public ReqPart(IBlobPacket blobPacket) {
            super(Packet.Type.BSendRouteInfoReqPart);
            this.blobPacket = blobPacket;
        }

        @Override
        public Integer getBlobId() {
            return blobPacket.getBlobId();
        }

        @Override
        public int getSequence() {
            return blobPacket.getSequence();
        }

        @Override
        public boolean isLast() {
            return blobPacket.isLast();
        }

        @Override
        public byte[] getData() {
            return blobPacket.getData();
        }

        @Override
        public String toString() {
            return "BRouteInfoCodec.ReqPart [" + blobPacket + "]";
        }
    }

    public static ReqPart decodeReqPart(Decoder bytes, boolean hasChecksum) {
        // Passes true and the caller's checksum flag to the shared blob decoder, which returns
        // null for a fragment it cannot parse.
        IBlobPacket blobPacket = BlobUtils.decodePacketFromRaw(bytes, true, hasChecksum);

        if (blobPacket == null) {
            L.e("decodeReqPart decodePacketFromRaw FAILED");
            return null;
        }

        return new ReqPart(blobPacket);
    }

    public static Rsp decodeRsp(Decoder bytes) {
        try {
            final StdBlobRsp stdBlobRsp = StdBlobReceiver.decodeStdBlobRsp(bytes);
            if (stdBlobRsp == null) {
                L.e("decodeRsp decodeStdBlobRsp FAILED");
                return null;
            }

            final byte[] customBytes = stdBlobRsp.getCustomBytes();
            if (customBytes.length == 0) { // No custom result code

                // 0xFF marks the response as having no custom result code.
                return new Rsp(stdBlobRsp, 0xFF);

            } else {
                // For example, the custom byte 0xFD, which Java holds as -3, becomes 253 after the
                // mask.
                final int resultCode = customBytes[0] & 0xFF;
                // Read unsigned, so device bytes 0x80 and above keep their value (0..255).
                // The code is not validated.
                return new Rsp(stdBlobRsp, resultCode);
            }

        } catch (Exception e) {
            L.e("decodeRsp Exception", e);
            return null;
        }
    }

}
