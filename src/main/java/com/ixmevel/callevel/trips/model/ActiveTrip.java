package com.ixmevel.callevel.trips.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;

import com.ixmevel.callevel.core.util.DateTimeUtils;

/**
 * Elapsed time is the banked previousElapsedTimeInMs plus, while running, the time since
 * baseRealtime on the boot clock (SystemClock.elapsedRealtime). Example: resume at 10,000 and
 * suspend at 25,000 banks 15,000; resume again at 40,000 and query at 46,000 to get 21,000.
 */
public class ActiveTrip extends Trip {
    private boolean paused;
    private long previousElapsedTimeInMs;
    private long baseRealtime;
    private long tripStartTimeFromElapsedRealTime;
    // Set while an external GPS (the watch) records this trip; the wearable link then sends the
    // watch no stop of its own.
    private boolean externalGpsAssociated;

    public static final Parcelable.Creator<ActiveTrip> CREATOR = new Parcelable.Creator<ActiveTrip>() {
        @Override
        public ActiveTrip createFromParcel(Parcel in) {
            return new ActiveTrip(in);
        }

        @Override
        public ActiveTrip[] newArray(int size) {
            return new ActiveTrip[size];
        }
    };

    public ActiveTrip() {
        // set the Timezone offset of the event trip start time (as if it was UTC)
        super();
        setUtcOffset(DateTimeUtils.getCurrentUtcOffset());
        //we start in a paused state
        paused = true;
    }

    public ActiveTrip(Parcel in) {
        super(in);
        // The read order must match writeToParcel: superclass fields, previousElapsedTimeInMs,
        // baseRealtime, paused as 1 or 0, tripStartTimeFromElapsedRealTime, then
        // externalGpsAssociated as 1 or 0.
        previousElapsedTimeInMs = in.readLong();
        baseRealtime = in.readLong();
        paused = (in.readInt() == 1);
        tripStartTimeFromElapsedRealTime = in.readLong();
        externalGpsAssociated = (in.readInt() == 1);
    }


    /** @return the elapsed time which has been accounted for since the start of the ActiveTrip */
    private long getElapsedTimeInMilliseconds(final long timeSinceBootMs)
    {
        // Locks the same monitor as the synchronized resume and suspend, so paused and both times
        // are read as one consistent set.
        synchronized(this)
        {
            // While paused, only the banked total counts, so the time between suspend and resume
            // is left out.
            return (paused ? previousElapsedTimeInMs : (timeSinceBootMs - baseRealtime) + previousElapsedTimeInMs);
        }
    }

    /** @return the time stamp of the elapsed trip time */
    private long getElapsedTimeStampInMilliSeconds(final long timeSinceBootMs)
    {
        // this return the timeStamp of the elapsed realtime
        return getDisplayStartTime().getTime() + (timeSinceBootMs - tripStartTimeFromElapsedRealTime);
    }

    /** @return the time stamp of the elapsed trip time */
    public long getElapsedClockTimeInMilliSeconds(final long timeSinceBootMs)
    {
        // this returns the timestamp of the elapsed realtime
        return this.getStartDate() + (timeSinceBootMs - tripStartTimeFromElapsedRealTime);
    }

    public long getElapsedRealTimeMs() {
        return getElapsedRealTimeMs(SystemClock.elapsedRealtime());
    }

    /**
     * This counts paused time too. The result is only relative to trip start once
     * setTripStartTimeFromElapsedRealTime has been called; before that the field is 0 and this
     * returns time since boot.
     */
    public long getElapsedRealTimeMs(final long timeSinceBootMs) { return timeSinceBootMs - tripStartTimeFromElapsedRealTime; }

    /** @return the elapsed time which has been accounted for since the start of the ActiveTrip */
    public long getElapsedTimeInMilliseconds() {
        return getElapsedTimeInMilliseconds(SystemClock.elapsedRealtime());
    }

    @Override
    public long getElapsedTimeInSeconds() {
        // Integer division truncates, so 1,999 ms gives 1 s.
        return getElapsedTimeInMilliseconds(SystemClock.elapsedRealtime()) / 1000;
    }

    /** @return the time stamp of the elapsed trip time */
    @Override
    public long getElapsedTimeStampInMilliSeconds()
    {
        return getElapsedTimeStampInMilliSeconds(SystemClock.elapsedRealtime());
    }

    /** Ignored: the elapsed time is derived from the running clock. */
    @Override
    public void setElapsedTimeInSeconds(double elapsedTimeInSeconds) {
    }

    public void setTripStartTimeFromElapsedRealTime(long tripStartTimeFromElapsedRealTime) {
        this.tripStartTimeFromElapsedRealTime = tripStartTimeFromElapsedRealTime;
    }


    /** @return returns true if the timer is paused. Otherwise false. */
    public boolean isPaused() {
        return paused;
    }

    /** starts or resumes the ElapsedTime calculation */
    public synchronized void resume() {
        if (paused) {
            // Only the start of the new segment is set and the bank is kept, so resume continues
            // the total rather than restarting it. A repeated resume does not move baseRealtime.
            baseRealtime = SystemClock.elapsedRealtime();
            paused = false;
        }
    }

    /** pauses the ElapsedTime calculation */
    public synchronized void suspend() {
        if (!paused) {
            // The paused check makes a repeated suspend a no-op, so the same running segment is
            // never banked twice.
            previousElapsedTimeInMs += SystemClock.elapsedRealtime() - baseRealtime;
            paused = true;
        }
    }

    public boolean getExternalGpsAssociated() {
        return externalGpsAssociated;
    }

    public void setExternalGpsAssociated(boolean externalGpsAssociated) {
        this.externalGpsAssociated = externalGpsAssociated;
    }

    // the following is for the Parcelable interface

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeLong(previousElapsedTimeInMs);
        out.writeLong(baseRealtime);
        out.writeInt((paused ? 1 : 0));
        out.writeLong(tripStartTimeFromElapsedRealTime);
        out.writeInt((externalGpsAssociated ? 1 : 0));
    }

}
