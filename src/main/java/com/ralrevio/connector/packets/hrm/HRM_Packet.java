package com.ralrevio.connector.packets.hrm;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

/**
 * Heart rate measurement: the heart rate in beats per minute.
 */
public class HRM_Packet extends Packet {

    private final int heartrateBpm;

    public HRM_Packet(int heartrateBpm, long timeMs) {
        super(Type.HRM_Packet, timeMs);
        this.heartrateBpm = heartrateBpm;
    }

    /**
     * Flags byte: bit 0 set means the heart rate is a uint16, otherwise a uint8. The optional
     * energy and RR-interval fields after it are not read.
     */
    public static HRM_Packet decode(long timeMs, Decoder decoder) {
        boolean[] flags = decoder.flags();
        int bpm = flags[0] ? decoder.uint16() : decoder.uint8();
        return new HRM_Packet(bpm, timeMs);
    }

    public int getHeartrateBpm() {
        return heartrateBpm;
    }

    @Override
    public String toString() {
        return "HRM_Packet [heartrateBpm=" + heartrateBpm + "]";
    }
}
