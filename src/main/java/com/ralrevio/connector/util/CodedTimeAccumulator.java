package com.ralrevio.connector.util;

import com.ralrevio.common.log.Logger;

/**
 * Accumulates a sensor's rolling event time (ticks of 1/ticksPerSecond s that roll over after
 * rolloverMs). A gap in wall time as long as a roll-over makes the tick delta unknowable, so the
 * time is then taken up again from the new ticks without adding to the total.
 */
public class CodedTimeAccumulator {

    private final Logger L;
    private final int rolloverMs;
    private final int ticksPerSecond;
    private final int ticksRange;
    private Integer lastTicks;
    private long lastTimeMs;
    private long deltaTicks;

    public CodedTimeAccumulator(int rolloverMs, int ticksPerSecond, String tag) {
        this.L = new Logger("CodedTimeAccumulator");
        L.setPrefix(tag);
        this.rolloverMs = rolloverMs;
        this.ticksPerSecond = ticksPerSecond;
        this.ticksRange = Integer.highestOneBit((int) ((long) rolloverMs * ticksPerSecond / 1000) - 1) * 2;
    }

    /** Registers the sensor's ticks at timeMs; true when the device time moved on. */
    public boolean add(int ticks, long timeMs) {
        if (lastTicks == null) {
            lastTicks = ticks;
            lastTimeMs = timeMs;
            return true;
        }
        if (ticks == lastTicks) {
            return false;
        }
        if (timeMs - lastTimeMs >= rolloverMs) {
            L.w("add gap longer than the roll-over, restarting from", ticks);
        } else {
            int delta = ticks - lastTicks;
            if (delta < 0) {
                delta += ticksRange;
            }
            deltaTicks += delta;
        }
        lastTicks = ticks;
        lastTimeMs = timeMs;
        return true;
    }

    public int getDeviceTimeTicks() {
        return lastTicks == null ? 0 : lastTicks;
    }

    /** Device time accumulated since the first ticks, in ms. */
    public long getDeltaDeviceTimeMs() {
        return deltaTicks * 1000L / ticksPerSecond;
    }
}
