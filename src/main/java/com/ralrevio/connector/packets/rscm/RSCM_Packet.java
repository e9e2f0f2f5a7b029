package com.ralrevio.connector.packets.rscm;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

/**
 * Running speed and cadence measurement. Speed and cadence are always present in the BLE form;
 * stride length, total distance and (from ANT) accumulated steps are optional.
 */
public class RSCM_Packet extends Packet {

    private Double speedMps;
    private Integer cadenceRpm;
    private Double strideLengthMeters;
    private Long totalDistance_1_10m;
    private Long accumulatedSteps;
    private boolean running;

    public RSCM_Packet(long timeMs) {
        super(Type.RSCM_Packet, timeMs);
    }

    /**
     * A measurement made on the phone (the simulated device): distance in whole meters, kept in
     * tenths of a meter like the decoded form. running is the BLE flag's walking/running status.
     */
    public RSCM_Packet(int cadenceSpm, int totalDistanceM, float speedMps, float strideMeters, boolean running) {
        this(System.currentTimeMillis());
        this.cadenceRpm = cadenceSpm;
        this.totalDistance_1_10m = totalDistanceM * 10L;
        this.speedMps = (double) speedMps;
        this.strideLengthMeters = (double) strideMeters;
        this.running = running;
    }

    /**
     * Flags byte (bit 0 stride length present, bit 1 total distance present), then speed uint16 in
     * 1/256 m/s, cadence uint8 in steps per minute, stride length uint16 in 1/100 m and total
     * distance uint32 in 1/10 m.
     */
    public static RSCM_Packet decode(long timeMs, Decoder decoder) {
        boolean[] flags = decoder.flags();
        RSCM_Packet packet = new RSCM_Packet(timeMs);
        packet.setSpeedMps(decoder.uint16() / 256.0);
        packet.setCadenceRpm(decoder.uint8());
        if (flags[0]) {
            packet.strideLengthMeters = decoder.uint16() / 100.0;
        }
        if (flags[1]) {
            packet.setTotalDistance_1_10m(decoder.uint32());
        }
        return packet;
    }

    public boolean hasSpeed() {
        return speedMps != null;
    }

    public double getSpeedMps() {
        return speedMps;
    }

    public void setSpeedMps(double speedMps) {
        this.speedMps = speedMps;
    }

    public boolean hasCadence() {
        return cadenceRpm != null;
    }

    public int getInstantaneousCadenceRpm() {
        return cadenceRpm;
    }

    public void setCadenceRpm(int cadenceRpm) {
        this.cadenceRpm = cadenceRpm;
    }

    public boolean hasStrideLength() {
        return strideLengthMeters != null;
    }

    public double getInstantaneousStrideLengthMeters() {
        return strideLengthMeters;
    }

    public boolean hasTotalDistance() {
        return totalDistance_1_10m != null;
    }

    public long getTotalDistance_1_10m() {
        return totalDistance_1_10m;
    }

    public void setTotalDistance_1_10m(long totalDistance_1_10m) {
        this.totalDistance_1_10m = totalDistance_1_10m;
    }

    public boolean hasAccumulatedSteps() {
        return accumulatedSteps != null;
    }

    public long getAccumulatedSteps() {
        return accumulatedSteps;
    }

    public void setAccumulatedSteps(long accumulatedSteps) {
        this.accumulatedSteps = accumulatedSteps;
    }

    @Override
    public String toString() {
        return "RSCM_Packet [speedMps=" + speedMps + " cadenceRpm=" + cadenceRpm + " strideLengthMeters="
                + strideLengthMeters + " totalDistance_1_10m=" + totalDistance_1_10m + " accumulatedSteps="
                + accumulatedSteps + "]";
    }
}
