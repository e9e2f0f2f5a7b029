/*
 * Holds the byte count a device reports having received during a DFU transfer, decoded from the
 * first four payload bytes.
 */
package com.ralrevio.connector.packets.dfu;

import com.ralrevio.common.util.Convert;

public class DFUCP_ReceiptNotificationPacket extends DFUCP_Packet {


     private final long mReportedBytesReceived;

     public DFUCP_ReceiptNotificationPacket(byte[] data) {
         super(Type.DFUCP_ReceiptNotificationPacket);
         // Needs at least four bytes, and DFUCP_Packet.create checks this before calling.
         mReportedBytesReceived = Convert.decode4Bytes(data[0], data[1], data[2], data[3]);
    }

    @Override
    public String toString() {
        return "DFUCP_ReceiptNotificationPacket [mReportedBytesReceived=" + mReportedBytesReceived + "]";
    }
}
