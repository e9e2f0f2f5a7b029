/*
 * Shared contract for timers that record labelled splits and report themselves.
 */
package com.ixmevel.callevel.util.performance;

public interface PerfTimer {
    void addSplit(String label);
    void dumpToLog();
    String getLabel();
    String getTag();
    boolean isStopped();
}
