package com.ralrevio.connector.packets.cpm_csc;

/**
 * A packet that may carry a cumulative wheel revolution count and the device time of the last
 * wheel event, in ticks of 1/getWheelRevsTicksPerSecond() s.
 */
public interface WheelRevsPacket {

    boolean hasWheelRevs();

    long getWheelRevs();

    int getWheelRevsTicks();

    int getWheelRevsTicksPerSecond();
}
