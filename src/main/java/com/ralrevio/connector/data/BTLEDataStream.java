package com.ralrevio.connector.data;

import com.ralrevio.common.codecs.Crc16;

/**
 * Checks on data streamed to a sensor in packets.
 */
public final class BTLEDataStream {

    private BTLEDataStream() {
    }

    /** The CRC-16 of the bytes, as {@link Crc16} computes it. */
    public static int computeCRC16(byte[] bytes) {
        return new Crc16().addBytes(bytes).finish();
    }
}
