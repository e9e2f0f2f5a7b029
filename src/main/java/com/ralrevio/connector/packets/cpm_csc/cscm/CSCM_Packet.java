/*
 * Turns one speed-and-cadence measurement into a single packet that serves both the crank and the
 * wheel revolution interfaces, so a consumer can read either pair from the same object. decode
 * reads the fields in wire order and leaves an absent pair null. The has methods then tell callers
 * which getters are usable.
 */
package com.ralrevio.connector.packets.cpm_csc.cscm;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.cpm_csc.CrankRevsPacket;
import com.ralrevio.connector.packets.cpm_csc.WheelRevsPacket;

/**
 * Cycling speed and cadence measurement. Wheel and crank data are each optional; event times are
 * in 1/1024 s.
 */
public class CSCM_Packet extends Packet implements CrankRevsPacket, WheelRevsPacket {

    /**
     * Both tick getters report this rate, so a consumer divides a tick difference by it: a gap of
     * 512 ticks is 0.5 s.
     */
    private static final int TICKS_PER_SECOND = 1024;

    private final Integer crankRevs;
    private final Integer crankTicks;
    /**
     * Long because the wheel count is a uint32, which can exceed the int range.
     */
    private final Long wheelRevs;
    private final Integer wheelTicks;

    public CSCM_Packet(long timeMs, Integer crankRevs, Integer crankTicks, Long wheelRevs, Integer wheelTicks) {
        super(Type.CSCM_Packet, timeMs);
        this.crankRevs = crankRevs;
        this.crankTicks = crankTicks;
        this.wheelRevs = wheelRevs;
        this.wheelTicks = wheelTicks;
    }

    /**
     * Flags byte: bit 0 wheel data present (uint32 revs, uint16 time), bit 1 crank data present
     * (uint16 revs, uint16 time), in that order, little endian.
     */
    public static CSCM_Packet decode(long timeMs, Decoder decoder) {
        boolean[] flags = decoder.flags();
        Long wheelRevs = null;
        Integer wheelTicks = null;
        Integer crankRevs = null;
        Integer crankTicks = null;
        if (flags[0]) {
            // Wheel fields must be read before crank fields because the decoder advances through
            // the bytes in order.
            wheelRevs = decoder.uint32();
            wheelTicks = decoder.uint16();
        }
        if (flags[1]) {
            crankRevs = decoder.uint16();
            crankTicks = decoder.uint16();
        }
        return new CSCM_Packet(timeMs, crankRevs, crankTicks, wheelRevs, wheelTicks);
    }

    @Override
    public boolean hasCrankRevs() {
        // Call this before the crank getters: they unbox these fields and throw
        // NullPointerException when the pair is absent.
        return crankRevs != null && crankTicks != null;
    }

    @Override
    public long getCrankRevs() {
        return crankRevs;
    }

    @Override
    public int getCrankRevsTicks() {
        return crankTicks;
    }

    @Override
    public int getCrankRevsTicksPerSecond() {
        return TICKS_PER_SECOND;
    }

    @Override
    public boolean hasWheelRevs() {
        return wheelRevs != null && wheelTicks != null;
    }

    @Override
    public long getWheelRevs() {
        return wheelRevs;
    }

    @Override
    public int getWheelRevsTicks() {
        return wheelTicks;
    }

    @Override
    public int getWheelRevsTicksPerSecond() {
        return TICKS_PER_SECOND;
    }

    @Override
    public String toString() {
        return "CSCM_Packet [crankRevs=" + crankRevs + " crankTicks=" + crankTicks + " wheelRevs=" + wheelRevs
                + " wheelTicks=" + wheelTicks + "]";
    }
}
