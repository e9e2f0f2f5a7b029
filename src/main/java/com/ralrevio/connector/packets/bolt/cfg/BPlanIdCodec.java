/*
 * Decodes both directions of a plan id transfer sent as a blob. ReqPart wraps one blob fragment
 * decoded from raw bytes. Rsp wraps a standard blob response plus an optional plan selection
 * result. decodeRsp first decodes the standard response, then reads the first custom byte, if
 * there is one, as a CruxPlanManagerSelectPlanResult code. A failure at either step is logged and
 * returned as null.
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
import com.ralrevio.crux.plan.CruxPlanManager;

public class BPlanIdCodec {
    private static final Logger L = new Logger("BPlanIdCodec");

    /**
     * Delegates every IBlobPacket accessor to the wrapped fragment, so it can be handled like any
     * other blob part while carrying its own packet type.
     */
    public static class ReqPart extends BCfgPacket implements IBlobPacket {
        private final IBlobPacket blobPacket;

        public ReqPart(IBlobPacket blobPacket) {
            super(Packet.Type.BSendPlanIdReqPart);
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
            return "BPlanIdCodec.ReqPart [" + blobPacket + "]";
        }
    }

    public static class Rsp extends BCfgPacket {
        private final StdBlobRsp stdBlobRsp;

        // null when the response carried no custom bytes
        private final CruxPlanManager.CruxPlanManagerSelectPlanResult result;

        Rsp(StdBlobRsp stdBlobRsp, CruxPlanManager.CruxPlanManagerSelectPlanResult result) {
            super(Packet.Type.BSendPlanIdRsp);
            this.stdBlobRsp = stdBlobRsp;
            this.result = result;
        }

        public int getRequestId() {
            return stdBlobRsp.getRequestId();
        }

        public StdBlobResultCode getStdBlobResultCode() {
            return stdBlobRsp.getStdBlobResultCode();
        }

        public CruxPlanManager.CruxPlanManagerSelectPlanResult getResult() {
            return result;
        }

        @Override
        public String toString() {
            return "BPlanIdCodec.Rsp [" + stdBlobRsp + " " + result + "]";
        }
    }

    public static ReqPart decodeReqPart(Decoder bytes, boolean hasChecksum) {
        // The literal true and the caller's checksum flag go straight to the shared blob decoder;
        // a null result means the fragment could not be parsed.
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
            // An empty custom section is a valid response and gives an Rsp with a null result
            // rather than a failure.
            if (customBytes.length == 0) { // No custom result code

                return new Rsp(stdBlobRsp, null);

            } else {
                // Only the first custom byte is used, and any further bytes are ignored. The byte
                // is signed, so values 0x80 and above reach fromCode as negative numbers.
                final byte resultCode = customBytes[0];
                final CruxPlanManager.CruxPlanManagerSelectPlanResult result = CruxPlanManager.CruxPlanManagerSelectPlanResult.fromCode(resultCode);
                // An unknown code rejects the whole response, even though the standard blob part
                // decoded.
                if (result == null) {
                    // Cast to int so the logger gets a number; the logged value is signed, for
                    // example byte 0xFE logs as -2.
                    L.e("decodeRsp invalid resultCode", (int) resultCode);
                    return null;
                }

                return new Rsp(stdBlobRsp, result);
            }

        } catch (Exception e) {
            L.e("decodeRsp Exception", e);
            return null;
        }
    }
}
