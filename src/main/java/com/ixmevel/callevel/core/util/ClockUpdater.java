package com.ixmevel.callevel.core.util;

import android.os.Handler;
import android.widget.TextView;

import com.ixmevel.callevel.core.measurement.PartitionedTime;
import com.ixmevel.callevel.core.measurement.Time;

import java.util.Date;

/**
 * A countdown that rewrites the day, hour, minute and second views once a second until targetTime
 * is reached. Start it with postToHandler.
 */
public class ClockUpdater implements Runnable {
    private final Handler handler;
    private final TextView days;
    private final TextView hours;
    private final TextView minutes;
    private final TextView seconds;
    private final Date targetTime;

    public ClockUpdater(final Handler handler, final TextView days, final TextView hours, final TextView minutes, final TextView seconds, final Date targetTime) {
        this.handler = handler;
        this.days = days;
        this.hours = hours;
        this.minutes = minutes;
        this.seconds = seconds;
        this.targetTime = targetTime;
    }

    /**
     * A simple method to ensure values that are less than 10 have a leading zero.
     * Ex: 2 becomes 02
     */
    private String pad(final long num) {
        if(num < 10) {
            return "0" + num;
        }
        return String.valueOf(num);
    }

    public void postToHandler(final long ms) {
        //Check that there is a future date, before sending the runnable to the handler.
        if (targetTime != null && !targetTime.before(new Date())) {
            handler.postDelayed(this, ms);
        }
    }

    /**
     * The next tick is scheduled before rendering. targetTime must be non-null if run is called
     * directly.
     */
    @Override
    public void run() {
        //Send this off to be run again in 1000ms
        postToHandler(1000);
        //Get difference between current time and the date from now.
        final Time diff = new Time(targetTime.getTime()-System.currentTimeMillis(), Time.TimeUnits.MILISECONDS);
        final PartitionedTime pt = new PartitionedTime(diff, true);

        // Padding only guarantees two digits, so 123 days shows as "123".
        days.setText(pad(pt.getDays()));
        hours.setText(pad(pt.getHours()));
        minutes.setText(pad(pt.getMinutes()));
        seconds.setText(pad(pt.getSeconds()));
    }
}
