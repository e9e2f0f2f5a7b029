/*
 * Decodes a product id from the first two payload bytes; DFUCP_Packet.create makes sure those two
 * bytes exist.
 */
package com.ralrevio.connector.packets.dfu;

import com.ralrevio.common.util.Convert;

public class DFUCP_RequestProductIdPacket extends DFUCP_Packet {

    private final int mProductId;

    public DFUCP_RequestProductIdPacket(byte[] data) {
        super(Type.DFUCP_RequestProductIdPacket);
        mProductId = Convert.decode2Bytes(data[0], data[1]);
    }

    @Override
    public String toString() {
        return "DFUCP_RequestProductIdPacket [mProductId=" + mProductId + "]";
    }
}
