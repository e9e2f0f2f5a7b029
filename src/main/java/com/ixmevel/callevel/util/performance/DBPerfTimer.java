package com.ixmevel.callevel.util.performance;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Times an interaction with elapsedRealtime and queues the result in the timing database when
 * dumpToLog is called.
 */
public class DBPerfTimer implements PerfTimer {

    private String TAG;

    private final Context context;

    private String label;
    private List<PerfTimerSplit> splits = new ArrayList<>();

    private Date startTime;
    private Long systemMsClockStartTime;

    private boolean onMainThread;
    private boolean stopped = false;

    /**
     * Creates a timer for measuring the performance of an interaction. Call addSplit() at points
     * of interest and dumpToLog() when done; the timer is then stopped and queued for saving to
     * the timing database.
     *
     * SystemClock.elapsedRealtime() is used for durations and as such splits should be robust to
     * issues arising from the system clock on the device changing.
     */
    public DBPerfTimer(String tag, String label, Context context) {
        this.context = context.getApplicationContext();
        TAG = tag;
        this.label = label;
        // Wall-clock start is kept only as the stored start timestamp; every duration uses
        // elapsedRealtime.
        this.startTime = new Date();
        this.systemMsClockStartTime = SystemClock.elapsedRealtime();
        this.onMainThread = Looper.myLooper() == Looper.getMainLooper();
    }

    @Override
    public void addSplit(String label) {
        // Splits added after stop are ignored, so the recorded total cannot grow.
        if (!stopped) {
            if (!splits.isEmpty()) {
                // Each split starts where the previous one stopped, so the split durations add up
                // to the total duration.
                splits.add(new PerfTimerSplit(label, splits.get(splits.size() - 1).getStopTime(),
                        SystemClock.elapsedRealtime()));
            } else {
                splits.add(new PerfTimerSplit(label, systemMsClockStartTime,
                        SystemClock.elapsedRealtime()));
            }
        }
    }

    @Override
    public void dumpToLog() {
        // stop adds the final split before the logger reads the duration and splits.
        this.stop();
        PerfTimerLogger.getInstance(context).saveTimerAsync(this);
    }

    public long getDurationMs() {
        if (stopped) {
            if (!splits.isEmpty()) {
                // Once stopped, the total is fixed at the stop time of the final split.
                return splits.get(splits.size() - 1).getStopTime() - systemMsClockStartTime;
            } else {
                // stop always records a split before setting stopped, so this branch is not
                // reached through stop.
                return -1;
            }
        } else {
            return SystemClock.elapsedRealtime() - systemMsClockStartTime;
        }
    }

    @Override
    public String getLabel() {
        return label;
    }

    public List<PerfTimerSplit> getSplits() {
        return splits;
    }

    public Date getStartTime() {
        return startTime;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    public boolean isOnMainThread() {
        return onMainThread;
    }

    @Override
    public boolean isStopped() {
        return stopped;
    }

    public void stop() {
        if (!stopped) {
            // The final split has a null label and covers the time since the last named split.
            addSplit(null);
            stopped = true;
        }
    }
}
