package com.ralrevio.connector.packets.txmac;

import com.ralrevio.connector.packets.Packet;

/**
 * TICKR X motion analysis: the rolling 8-bit tap counter, null when the packet carries none.
 */
public class TXMAC_Packet extends Packet {

    private final Integer mTapCount;

    public TXMAC_Packet(long timeMs, Integer tapCount) {
        super(Type.TXMAC_Packet, timeMs);
        mTapCount = tapCount;
    }

    public boolean hasTapCount() {
        return mTapCount != null;
    }

    public int getTapCount() {
        return mTapCount;
    }

    @Override
    public String toString() {
        return "TXMAC_Packet [tapCount=" + mTapCount + "]";
    }
}
