package com.ralrevio.connector.packets.cpm_csc;

import com.ralrevio.connector.packets.Packet;

/**
 * An instantaneous crank speed (cadence) in revolutions per minute, as a power meter reports it.
 */
public class CrankSpeedPacket extends Packet {

    private final double mCrankSpeedRpm;

    public CrankSpeedPacket(long timeMs, double crankSpeedRpm) {
        super(Type.CrankSpeedPacket, timeMs);
        mCrankSpeedRpm = crankSpeedRpm;
    }

    public double getCrankSpeedRpm() {
        return mCrankSpeedRpm;
    }

    @Override
    public String toString() {
        return "CrankSpeedPacket [" + mCrankSpeedRpm + " rpm]";
    }
}
