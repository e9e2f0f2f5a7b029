package com.ixmevel.callevel.io;

/**
 * How often a long running IO task may run, for the rate limiter: getFrequency() is the shortest
 * time in milliseconds between two runs of the task.
 */
public enum ServiceFrequencyImpl {
    /**
     * Five minutes, the pull syncs' interval.
     */
    DEFAULT_FREQUENCY(5 * 60 * 1000L);

    private final long frequency;

    ServiceFrequencyImpl(final long frequency) {
        this.frequency = frequency;
    }

    public long getFrequency() {
        return frequency;
    }
}
