/*
 * An immutable labelled interval between two readings of whichever clock its timer uses;
 * getDurationMs is the stop reading minus the start reading, in that clock's unit.
 */
package com.ixmevel.callevel.util.performance;

public class PerfTimerSplit {

    private final String splitLabel;
    private final long startTime;
    private final long stopTime;

    public PerfTimerSplit(String label, long startTime, long stopTime) {
        this.splitLabel = label;
        this.startTime = startTime;
        this.stopTime = stopTime;
    }

    public long getDurationMs() {
        return stopTime - startTime;
    }

    public String getSplitLabel() {
        return splitLabel;
    }

    long getStopTime() {
        return stopTime;
    }

}
