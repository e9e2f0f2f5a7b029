package com.ralrevio.connector.packets.tyrepressure;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.packets.Packet;

/**
 * A device specific page of an ANT+ tyre pressure sensor: its page number and the seven bytes
 * that follow it, as received (nothing here reads their fields yet).
 */
public class ANTTyrePressurePacket extends Packet {

    private static final Logger L = new Logger("ANTTyrePressurePacket");

    private final int mPageNumber;

    private final byte[] mPageData;

    private ANTTyrePressurePacket(int pageNumber, byte[] pageData) {
        super(Packet.Type.ANTTyrePressurePacket);
        mPageNumber = pageNumber;
        mPageData = pageData;
    }

    /**
     * Returns null when the decoder holds less than a whole 8-byte page.
     */
    public static ANTTyrePressurePacket create(Decoder decoder) {
        try {
            final int pageNumber = decoder.uint8();
            final byte[] pageData = decoder.copyRemaining();
            if (pageData.length != 7) {
                L.w("create invalid page length", pageData.length + 1);
                return null;
            }
            return new ANTTyrePressurePacket(pageNumber, pageData);
        } catch (IndexOutOfBoundsException e) {
            L.w("create too short", decoder);
            return null;
        }
    }

    public int getPageNumber() {
        return mPageNumber;
    }

    @Override
    public String toString() {
        return "ANTTyrePressurePacket [page=" + mPageNumber + "]";
    }
}
