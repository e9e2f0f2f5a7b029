package com.ralrevio.connector.packets.gymconn.udcp;

import com.ralrevio.common.codecs.Encoder;

public class GCUDCPR_UploadIssuesPacket extends GCUDCPR_Packet {

    /**
     * No payload is decoded here; only the response code is kept.
     */
    protected GCUDCPR_UploadIssuesPacket(int rspCode) {
        super(Type.GCUDCPR_UploadIssuesPacket, rspCode);
    }

    /**
     * Request that the GymConn cancel a transfer that is in progress.
     *
     * @return the encoded op code to be written to the BT device.
     */
    public static byte encodeCancelReq() {
        // 52 (0x34) goes out alone as one byte, with no parameters.
        return 52;
    }

    /**
     * Request all available issues from the GymConn.
     *
     * @return an array of encoded bytes to be written to the BT device of length 3: op code 51,
     * then 0, then 255 (the 0xff byte must be present to make the packet 3 bytes)
     */
    public static byte[] encodeGetAllIssuesReq() {
        // The bytes are written in the order sent, so the op code must come first.
        final Encoder encoder = new Encoder();
        encoder.uint8(51); // 0x33
        encoder.uint8(0x00);
        encoder.uint8(0xFF);
        return encoder.toByteArray();
    }

}
