package com.ralrevio.connector.packets.txcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Logger;

/**
 * TXCP event packets (type byte 0xFD). No event is known here, so each is logged and dropped.
 */
public final class TXCPE_Packet {

    private static final Logger L = new Logger("TXCPE_Packet");

    /** Expects the decoder just past the type byte; returns null for every event. */
    public static TXCP_Packet create(Decoder dec) {
        L.w("create unknown event", dec);
        return null;
    }

    private TXCPE_Packet() {
    }
}
