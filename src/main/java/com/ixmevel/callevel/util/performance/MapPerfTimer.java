/*
 * Times a single map load with System.nanoTime and records labelled splits that follow one another
 * end to start. dumpToLog stops the timer and writes the total load time to the debug log. The
 * total is not logged as a number but as one of the coarse text buckets defined by LoadTime.
 */
package com.ixmevel.callevel.util.performance;

import android.util.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MapPerfTimer implements PerfTimer {

    private static final String TAG = MapPerfTimer.class.getCanonicalName();

    // list of splits
    private List<PerfTimerSplit> splits = new ArrayList<>();

    /**
     * Splits store raw nanoTime values too, so their differences are in nanoseconds, not
     * milliseconds.
     */
    private Long systemNsClockStartTime;
    private boolean stopped = false;

    public MapPerfTimer() {
        new Date();
        systemNsClockStartTime = System.nanoTime();
    }

    /**
     * Once stopped, the total is the last split's stop time minus the start, divided to
     * milliseconds; for example 2,500,000,000 ns gives 2500. While running, it measures up to now.
     */
    private long getDurationMs() {
        if (stopped) {
            if (!splits.isEmpty()) {
                return (splits.get(splits.size() - 1).getStopTime() - systemNsClockStartTime) / 1000000;
            } else {
                return -1;
            }
        } else {
            return (System.nanoTime() - systemNsClockStartTime) / 1000000;
        }
    }

    /**
     * Text labels used for load-time buckets; only some are returned by the code shown here.
     */
    protected enum LoadTime {
        ALREADY_LOADED("Map Already Loaded"),
        NOT_LOADED("Not Loaded"),
        LESS_THAN_ONE_SECOND("< 1 second"),
        LESS_THAN_OR_EQUAL_TO_ONE_SECOND("Less than or equal to 1 second"),
        ONE_TO_TWO_SECONDS("1-2 seconds"),
        TWO_TO_FOUR_SECONDS("2-4 seconds"),
        FOUR_TO_EIGHT_SECONDS("4-8 seconds"),
        EIGHT_TO_FIFTEEN_SECONDS("8-15 seconds"),
        GREATER_THAN_FIFTEEN_SECONDS("> 15 seconds");

        private String analyticsString;

        LoadTime(String analyticsString) {
            this.analyticsString = analyticsString;
        }

        public String getAnalyticsString() {
            return this.analyticsString;
        }
    }

    @Override
    public void addSplit(String label) {
        if (!stopped) {
            if (!splits.isEmpty()) {
                // Each new split starts at the previous split's stop time, so split durations add
                // up to the total.
                splits.add(new PerfTimerSplit(label, splits.get(splits.size() - 1).getStopTime(),
                        System.nanoTime()));
            } else {
                splits.add(new PerfTimerSplit(label, systemNsClockStartTime, System.nanoTime()));
            }
        }
    }

    @Override
    public void dumpToLog() {
        this.stop();
        Log.d(TAG, "Map Load Time: " + getAnalyticsTimeBucket());
    }

    /**
     * Reports NOT_LOADED until stop has run, so a running timer is never bucketed.
     */
    public String getAnalyticsTimeBucket() {
        if (!isStopped()) {
            return LoadTime.NOT_LOADED.getAnalyticsString();
        }

        return getAnalyticsTimeBucket(getDurationMs());
    }

    /**
     * Every upper bound is inclusive and checked in order: 999 gives "< 1 second", only exactly
     * 1000 reaches the second branch, 2500 gives "2-4 seconds", and 15001 falls through to "> 15
     * seconds".
     */
    protected String getAnalyticsTimeBucket(long ms) {
        if (ms < 1000) {
            return LoadTime.LESS_THAN_ONE_SECOND.getAnalyticsString();
        } else if (ms <= 1000) {
            return LoadTime.LESS_THAN_OR_EQUAL_TO_ONE_SECOND.getAnalyticsString();
        } else if (ms <= 2000) {
            return LoadTime.ONE_TO_TWO_SECONDS.getAnalyticsString();
        } else if (ms <= 4000) {
            return LoadTime.TWO_TO_FOUR_SECONDS.getAnalyticsString();
        } else if (ms <= 8000) {
            return LoadTime.FOUR_TO_EIGHT_SECONDS.getAnalyticsString();
        } else if (ms <= 15000) {
            return LoadTime.EIGHT_TO_FIFTEEN_SECONDS.getAnalyticsString();
        }

        return LoadTime.GREATER_THAN_FIFTEEN_SECONDS.getAnalyticsString();
    }

    @Override
    public String getLabel() {
        return "Map Timer";
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public boolean isStopped() {
        return stopped;
    }

    /**
     * Calling stop again does nothing; the first call adds a final unlabelled split whose stop
     * time fixes the end of the timing.
     */
    public void stop() {
        if (!stopped) {
            addSplit(null);
            stopped = true;
        }
    }
}
