package com.ralrevio.connector.util;

/**
 * Accumulates a counter that a sensor sends as a rolling value of limited width (masked by mask):
 * each new value adds its distance from the last one, modulo the mask, so roll-overs count right.
 */
public class CodedValueAccumulator {

    private final long mask;
    private final long firstTimeMs;
    private long lastValue;
    private long lastTimeMs;
    private long lastChangeTimeMs;
    private long accumulatedValue;

    public CodedValueAccumulator(long value, long timeMs, long mask) {
        this.mask = mask;
        this.lastValue = value & mask;
        this.firstTimeMs = timeMs;
        this.lastTimeMs = timeMs;
        this.lastChangeTimeMs = timeMs;
    }

    /** Adds the distance from the last value; true when the value changed. */
    public boolean registerValue(long value, long timeMs) {
        value &= mask;
        final long delta = (value - lastValue) & mask;
        lastTimeMs = timeMs;
        if (delta == 0) {
            return false;
        }
        accumulatedValue += delta;
        lastValue = value;
        lastChangeTimeMs = timeMs;
        return true;
    }

    /** Takes value as the new baseline without accumulating the jump to it. */
    public void adjust(long value, long timeMs) {
        lastValue = value & mask;
        lastTimeMs = timeMs;
        lastChangeTimeMs = timeMs;
    }

    public long getAccumulatedValue() {
        return accumulatedValue;
    }

    /** Time from the first value to the last one registered. */
    public long getAccumulationPeriodMs() {
        return lastTimeMs - firstTimeMs;
    }

    public long getLastValue() {
        return lastValue;
    }

    public long getLastChangeTimeMs() {
        return lastChangeTimeMs;
    }

    @Override
    public String toString() {
        return "CodedValueAccumulator [last=" + lastValue + " accum=" + accumulatedValue + "]";
    }
}
