/*
 * Tracks a trip in progress on the monotonic SystemClock.elapsedRealtime clock, keeping moving
 * time apart from wall time. pause() adds the span since the last resume to totalElapsedTime, and
 * resume() starts a new span, so elapsed seconds count only unpaused intervals. Average speed and
 * pace are derived from that figure and the inherited distance. tripStartTimeFromElapsedRealtime
 * anchors a second clock that ignores pauses.
 */
package com.ixmevel.callevel.pro.beans.trips;

import android.os.SystemClock;
import android.support.annotation.VisibleForTesting;

import com.google.gson.annotations.SerializedName;

public class ActiveTrip extends Trip {

    private long resumeTime;
    private long totalElapsedTime;
    @SerializedName("tripStartTimeFromElapsedRealtime") private long tripStartTimeFromElapsedRealtime;
    private boolean paused = false;

    public ActiveTrip() {
        super();
        resumeTime = SystemClock.elapsedRealtime();
        totalElapsedTime = 0;
        tripStartTimeFromElapsedRealtime = SystemClock.elapsedRealtime();
    }
    @VisibleForTesting
    public ActiveTrip(long tripStartTimeFromElapsedRealTime, int currentUtcOffset, long startDate){
        super(currentUtcOffset, startDate);
        totalElapsedTime = 0;
        resumeTime = tripStartTimeFromElapsedRealTime;
        this.tripStartTimeFromElapsedRealtime = tripStartTimeFromElapsedRealTime;
    }

    public ActiveTrip(ActiveTrip activeTrip) {
        super(activeTrip);
        this.totalElapsedTime = activeTrip.totalElapsedTime;
        this.resumeTime = activeTrip.resumeTime;
        this.tripStartTimeFromElapsedRealtime = activeTrip.tripStartTimeFromElapsedRealtime;
        this.paused = activeTrip.paused;
    }

    public ActiveTrip(String uuid, long startDate) {
        super(uuid,startDate);
        totalElapsedTime = 0;
        resumeTime = SystemClock.elapsedRealtime();
        tripStartTimeFromElapsedRealtime = SystemClock.elapsedRealtime();
    }

    @Override
    public double getAveragePace() {
        double averageSpeed = getAverageSpeed();
        // Pace is the reciprocal of speed, and speeds at or below 0.001 return 0 so a near-zero
        // divisor never produces a huge pace.
        return averageSpeed > 0.001 ? 1 / averageSpeed : 0;
    }

    public double getAverageSpeed() {
        return getElapsedTimeInSeconds() > 0 ? (distance / getElapsedTimeInSeconds()) : 0;
    }

    public void pause() {
        totalElapsedTime += SystemClock.elapsedRealtime() - resumeTime;
        paused = true;
    }

    public void resume() {
        resumeTime = SystemClock.elapsedRealtime();
        paused = false;
    }

    @Override
    public long getElapsedTimeInSeconds() {
        return getElapsedTimeInSeconds(SystemClock.elapsedRealtime());
    }

    private long getElapsedTimeInSeconds(long elapsedRealtime) {
        // Worked example: resumed at 10000 ms with 5000 ms already banked, a read at 12500 ms
        // gives 2500 + 5000 = 7500 ms. While paused, only the banked total counts.
        long elapsedTime = paused ? totalElapsedTime : elapsedRealtime - resumeTime + totalElapsedTime;
        // The long division truncates before Math.round sees the value, so 7500 ms becomes 7
        // seconds. The result is also stored in the inherited field, which getContentValues and
        // the copy constructor read through the getter.
        elapsedTimeInSeconds = Math.round(elapsedTime/1000);
        return elapsedTimeInSeconds;
    }

    public long getAbsoluteRealTimeMs() {
        // This is wall time since the trip started, with pauses included.
        // getElapsedClockTimeInMilliSeconds adds it to startDate to place the current moment on
        // the trip's own timeline.
        return SystemClock.elapsedRealtime() - tripStartTimeFromElapsedRealtime;
    }

    public long getElapsedClockTimeInMilliSeconds() {
        return startDate + getAbsoluteRealTimeMs();
    }

}
