package com.ralrevio.connector.packets.cpm_csc.cpmm;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.capabilities.BikeTorque;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.cpm_csc.CrankRevsPacket;
import com.ralrevio.connector.packets.cpm_csc.WheelRevsPacket;

/**
 * Cycling power measurement: instantaneous power in watts, with optional pedal power balance,
 * accumulated torque and wheel and crank revolution data.
 */
public class CPMM_Packet extends Packet implements CrankRevsPacket, WheelRevsPacket {

    private Integer powerWatts;
    private Boolean pedalPowerBalanceKnownLeft;
    private Float pedalPowerBalancePercent;
    private Integer accumTorque_1_32Nm;
    private Long wheelRevs;
    private Integer wheelTicks;
    private int wheelTicksPerSecond;
    private Long crankRevs;
    private Integer crankTicks;
    private int crankTicksPerSecond;
    private BikeTorque.TorqueSource torqueSource;
    private Float pedalSmoothnessCombinedPercent;
    private Float pedalSmoothnessLeftPercent;
    private Float pedalSmoothnessRightPercent;
    private Float torqueEffectivenessLeftPercent;
    private Float torqueEffectivenessRightPercent;

    public CPMM_Packet() {
        this(System.currentTimeMillis());
    }

    public CPMM_Packet(long timeMs) {
        super(Type.CPMM_Packet, timeMs);
    }

    /**
     * Flags uint16, then power sint16 in W. Flag bit 0: pedal power balance uint8 in 1/2 % (bit 1
     * set when it refers to the left pedal); bit 2: accumulated torque uint16 in 1/32 Nm; bit 4:
     * wheel revs uint32 and last wheel event time uint16; bit 5: crank revs uint16 and last crank
     * event time uint16 in 1/1024 s. The wheel time is in 1/2048 s, or in 1/1024 s in the legacy
     * form.
     */
    public static CPMM_Packet decode(long timeMs, Decoder decoder, boolean legacy) {
        int flags = decoder.uint16();
        CPMM_Packet packet = new CPMM_Packet(timeMs).setPower(decoder.sint16());
        if ((flags & 0x01) != 0) {
            packet.setPedalPowerBalance((flags & 0x02) != 0, decoder.uint8() / 2.0f);
        }
        if ((flags & 0x04) != 0) {
            packet.accumTorque_1_32Nm = decoder.uint16();
        }
        if ((flags & 0x10) != 0) {
            long revs = decoder.uint32();
            packet.setWheelRevs(revs, decoder.uint16(), legacy ? 1024 : 2048);
        }
        if ((flags & 0x20) != 0) {
            long revs = decoder.uint16();
            packet.setCrankRevs(revs, decoder.uint16(), 1024);
        }
        return packet;
    }

    public boolean hasPower() {
        return powerWatts != null;
    }

    public int getPower() {
        return powerWatts;
    }

    public CPMM_Packet setPower(int powerWatts) {
        this.powerWatts = powerWatts;
        return this;
    }

    public boolean hasPedalPowerBalance() {
        return pedalPowerBalancePercent != null;
    }

    public boolean isPedalPowerBalanceKnownLeft() {
        return pedalPowerBalanceKnownLeft;
    }

    public float getPedalPowerBalancePercent() {
        return pedalPowerBalancePercent;
    }

    public void setPedalPowerBalance(boolean knownLeft, float percent) {
        this.pedalPowerBalanceKnownLeft = knownLeft;
        this.pedalPowerBalancePercent = percent;
    }

    public boolean hasAccumTorque() {
        return accumTorque_1_32Nm != null;
    }

    public int getAccumTorque_1_32Nm() {
        return accumTorque_1_32Nm;
    }

    public void setPedalSmoothnessCombined(Float percent) {
        this.pedalSmoothnessCombinedPercent = percent;
    }

    public void setPedalSmoothnessLeftRight(Float leftPercent, Float rightPercent) {
        this.pedalSmoothnessLeftPercent = leftPercent;
        this.pedalSmoothnessRightPercent = rightPercent;
    }

    public void setTorqueEffectiveness(Float leftPercent, Float rightPercent) {
        this.torqueEffectivenessLeftPercent = leftPercent;
        this.torqueEffectivenessRightPercent = rightPercent;
    }

    public void setAccumTorque(Integer accumTorque_1_32Nm, BikeTorque.TorqueSource torqueSource) {
        this.accumTorque_1_32Nm = accumTorque_1_32Nm;
        this.torqueSource = torqueSource;
    }

    /**
     * Running totals from a sensor that keeps its own counters (ANT+): the revs and ticks here do
     * not wrap, so the counter's rollover value is not needed to read them.
     */
    public void setWheelRevs(Long revs, Integer ticks, int ticksRollover, int ticksPerSecond) {
        setWheelRevs(revs.longValue(), ticks.intValue(), ticksPerSecond);
    }

    public void setCrankRevs(Integer revs, Integer ticks, int ticksRollover, int ticksPerSecond) {
        setCrankRevs(revs.longValue(), ticks.intValue(), ticksPerSecond);
    }

    void setWheelRevs(long revs, int ticks, int ticksPerSecond) {
        this.wheelRevs = revs;
        this.wheelTicks = ticks;
        this.wheelTicksPerSecond = ticksPerSecond;
    }

    void setCrankRevs(long revs, int ticks, int ticksPerSecond) {
        this.crankRevs = revs;
        this.crankTicks = ticks;
        this.crankTicksPerSecond = ticksPerSecond;
    }

    @Override
    public boolean hasCrankRevs() {
        return crankRevs != null;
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
        return crankTicksPerSecond;
    }

    @Override
    public boolean hasWheelRevs() {
        return wheelRevs != null;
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
        return wheelTicksPerSecond;
    }

    @Override
    public String toString() {
        return "CPMM_Packet [power=" + powerWatts + " balance=" + pedalPowerBalancePercent + " accumTorque="
                + accumTorque_1_32Nm + " wheelRevs=" + wheelRevs + " wheelTicks=" + wheelTicks + " crankRevs="
                + crankRevs + " crankTicks=" + crankTicks + "]";
    }
}
