package com.ralrevio.connector.packets.cpm_csc;

/**
 * A packet that may carry a cumulative crank revolution count and the device time of the last
 * crank event, in ticks of 1/getCrankRevsTicksPerSecond() s.
 */
public interface CrankRevsPacket {

    boolean hasCrankRevs();

    long getCrankRevs();

    int getCrankRevsTicks();

    int getCrankRevsTicksPerSecond();
}
