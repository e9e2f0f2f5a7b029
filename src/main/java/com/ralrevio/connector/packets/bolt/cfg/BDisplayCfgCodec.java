/*
 * Decodes the display configuration messages. A request part wraps a blob packet read by
 * BlobUtils, and a response carries an id, a sequence number and a result code. SendPacketReq
 * forwards every IBlobPacket accessor to the wrapped packet, so it can be handled both as a
 * configuration packet and as a blob part. Both decoders log and return null on failure.
 */
package com.ralrevio.connector.packets.bolt.cfg;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.bolt.blob.BlobUtils;
import com.ralrevio.connector.packets.bolt.blob.IBlobPacket;
import com.ralrevio.connector.packets.bolt.blob.StdBlobResultCode;

/**
 * Handler for Display Cfg packets.
 */
public class BDisplayCfgCodec {

    private static final Logger L = new Logger("BDisplayCfgCodec");

    public static class GetCfgReq {
    }

    public static class SendPacketReq extends BCfgPacket implements IBlobPacket {

        /**
         * Every blob accessor forwards to this packet. decodeSendPacketReq only ever wraps a
         * non-null one.
         */
        private final IBlobPacket blobPacket;

        public SendPacketReq(IBlobPacket blobPacket) {
            super(Packet.Type.BDisplayCfgPacket);
            this.blobPacket = blobPacket;
        }

        @Override
        public Integer getBlobId() {
            return blobPacket.getBlobId();
        }

        @Override
        public byte[] getData() {
            return blobPacket.getData();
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
        public String toString() {
            return "BDisplayCfgCodec.SendPacketReq []";
        }
    }

    public static class SendPacketRsp extends BCfgPacket {

        /**
         * Holds the first response byte, which decodeSendPacketRsp reads as fileId.
         */
        private final int requestId;
        private final int sequence;
        private final StdBlobResultCode result;

        SendPacketRsp(int requestId, int sequence, StdBlobResultCode result) {
            super(Packet.Type.BDisplayCfgPacket);
            this.requestId = requestId;
            this.sequence  = sequence;
            this.result    = result;
        }

        public int getRequestId() {
            return requestId;
        }

        public StdBlobResultCode getResult() {
            return result;
        }

        @Override
        public String toString() {
            return "BDisplayCfgPacket.StdBlobRsp [requestId=" + requestId + ", result=" + result
                    + ", sequence=" + sequence + "]";
        }
    }

    public static SendPacketReq decodeSendPacketReq(Decoder decoder, boolean isLast) {
        // isLast comes from the op code, set by the _LAST variant in BCfgPacket.create, not from
        // the payload.
        final IBlobPacket decodePacketFromRaw = BlobUtils.decodePacketFromRaw(decoder, true, isLast);

        if (decodePacketFromRaw == null) {
            L.e("decodeSendPacketReq decodePacketFromRaw FAILED");
            return null;
        } else {
            return new SendPacketReq(decodePacketFromRaw);
        }
    }

    public static SendPacketRsp decodeSendPacketRsp(Decoder decoder) {
        try {
            // Three single bytes in fixed order: file id, sequence, then result code.
            final int fileId = decoder.uint8();
            final int sequence = decoder.uint8();

            final int rawResultCode = decoder.uint8();
            final StdBlobResultCode result = StdBlobResultCode.fromCode(rawResultCode);

            // A result byte with no StdBlobResultCode rejects the response instead of storing
            // null.
            if (result == null) {
                L.e("decodeRsp invalid resultCode", rawResultCode);
                return null;
            }

            return new SendPacketRsp(fileId, sequence, result);

        } catch (Exception e) {
            // Only the exception message is logged, and the stack trace goes to standard error.
            L.e("decodeRsp Exception", e.getMessage());
            e.printStackTrace();
            return null;
        }
    }

}
