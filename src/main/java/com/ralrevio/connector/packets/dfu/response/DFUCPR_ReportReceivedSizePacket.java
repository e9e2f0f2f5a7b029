/*
 * Parses a control-point response reporting a received image size, keeping the size when
 * successfull() holds and -1 otherwise.
 */
package com.ralrevio.connector.packets.dfu.response;

import com.ralrevio.common.codecs.Decode;
import com.ralrevio.connector.packets.Packet;

public class DFUCPR_ReportReceivedSizePacket extends DFUCPR_Packet {

    private final long mReportedImageSize;

    public DFUCPR_ReportReceivedSizePacket(byte[] bytes) {
        super(Packet.Type.DFUCPR_ReportReceivedSizePacket, bytes);
        if (successfull()) {
            // Bytes 2 to 5 form an unsigned 32-bit value, which is held in a long so that values
            // above the int range stay positive.
            mReportedImageSize = Decode.uint32(bytes[2], bytes[3], bytes[4], bytes[5]);
        } else {
            // -1 cannot be a decoded unsigned size, so it marks a failed response.
            mReportedImageSize = -1;
        }
    }

    @Override
    public String toString() {
        return "DFUCPR_ReportReceivedSizePacket [mReportedImageSize=" + mReportedImageSize + ", getRspCode()=" + getRspCode() + "]";
    }

}
