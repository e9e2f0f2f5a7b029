/*
 * Holds one environmental reading together with the timestamp passed to the Packet base, and its
 * fields do not change after construction.
 */
package com.ralrevio.connector.packets.dwe;

import com.ralrevio.connector.packets.Packet;

/**
 * Display environmental reading: air pressure and temperature, each null when not measured.
 */
public class DWE_Packet extends Packet {

    private final Double mPressure;
    private final Double mTemperature;

    public DWE_Packet(long timeMs, Double pressure, Double temperature) {
        super(Type.DWE_Packet, timeMs);
        mPressure = pressure;
        mTemperature = temperature;
    }

    /**
     * Returns a boxed Double, so unboxing it to double without a null check throws
     * NullPointerException when no pressure was measured.
     */
    public Double getPressure() {
        return mPressure;
    }

    public Double getTemperature() {
        return mTemperature;
    }

    @Override
    public String toString() {
        return "DWE_Packet [pressure=" + mPressure + " temperature=" + mTemperature + "]";
    }
}
