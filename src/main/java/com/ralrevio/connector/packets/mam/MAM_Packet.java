package com.ralrevio.connector.packets.mam;

import com.ralrevio.connector.packets.Packet;

/**
 * Motion analysis measurement: the rolling 8-bit tap detect event counter, null when the packet
 * carries none.
 */
public class MAM_Packet extends Packet {

    private final Integer mTapDetectEventCounter;

    public MAM_Packet(long timeMs, Integer tapDetectEventCounter) {
        super(Type.MAM_Packet, timeMs);
        mTapDetectEventCounter = tapDetectEventCounter;
    }

    public boolean hasTapDetectEventCounter() {
        return mTapDetectEventCounter != null;
    }

    public int getTapDetectEventCounter() {
        return mTapDetectEventCounter;
    }

    @Override
    public String toString() {
        return "MAM_Packet [tapDetectEventCounter=" + mTapDetectEventCounter + "]";
    }
}
