package com.ralrevio.connector.conn.characteristics;

/**
 * Integrates a rate reported from time to time (events per second or per minute) into a count of
 * events: each new sample adds the previous rate times the time since the previous sample.
 */
class Integrator {

    enum RateType {
        PER_SECOND(1000.0),
        PER_MINUTE(60000.0);

        private final double msPerUnit;

        RateType(double msPerUnit) {
            this.msPerUnit = msPerUnit;
        }
    }

    private final RateType rateType;
    private final long firstTimeMs;
    private double lastRate;
    private long lastTimeMs;
    private double accumulatedEvents;

    Integrator(RateType rateType, double rate, long timeMs) {
        this.rateType = rateType;
        this.lastRate = rate;
        this.firstTimeMs = timeMs;
        this.lastTimeMs = timeMs;
    }

    /** A new rate at timeMs; a sample not later than the last one only replaces the rate. */
    void registerRate(double rate, long timeMs) {
        if (timeMs > lastTimeMs) {
            accumulatedEvents += lastRate * (timeMs - lastTimeMs) / rateType.msPerUnit;
            lastTimeMs = timeMs;
        }
        lastRate = rate;
    }

    double getLastRate() {
        return lastRate;
    }

    /** The accumulated events over the accumulation time, in the rate's unit; the last rate before any time has passed. */
    double getAvgRate() {
        final long periodMs = getAccumulationTimeMs();
        return periodMs > 0 ? accumulatedEvents * rateType.msPerUnit / periodMs : lastRate;
    }

    double getAccumulatedEvents() {
        return accumulatedEvents;
    }

    long getAccumulationTimeMs() {
        return lastTimeMs - firstTimeMs;
    }
}
