/*
 * Runs as a once-a-second countdown on a Handler. Each run reschedules itself, then shows the time
 * left until targetTime as two-digit days, hours, minutes and seconds in four text views.
 * Rescheduling stops once targetTime has passed, so the last run still draws the display.
 */
package com.ixmevel.callevel.util;

import android.os.Handler;
import android.widget.TextView;

import com.ixmevel.callevel.core.measurement.PartitionedTime;
import com.ixmevel.callevel.core.measurement.Time;

import java.util.Date;

public class ClockUpdater implements Runnable {
    private final Handler handler;
    private final TextView days, hours, minutes, seconds;

    private final Date targetTime;

    public ClockUpdater(Handler handler, TextView days, TextView hours, TextView minutes, TextView seconds,
                        final Date targetTime) {
        this.handler = handler;
        this.days = days;
        this.hours = hours;
        this.minutes = minutes;
        this.seconds = seconds;
        this.targetTime = targetTime;
    }

    @Override
    public void run() {
        // Posting first keeps the one-second cadence from depending on how long the text updates
        // below take.
        postToHandler(1000);

        final long millis = targetTime.getTime() - System.currentTimeMillis();
        final Time timeLeft = new Time(millis, Time.TimeUnits.MILISECONDS);
        final PartitionedTime time = new PartitionedTime(timeLeft, true);

        this.days.setText(pad(time.getDays()));
        this.hours.setText(pad(time.getHours()));
        this.minutes.setText(pad(time.getMinutes()));
        this.seconds.setText(pad(time.getSeconds()));
    }

    public void postToHandler(long delayMillis) {
        if (targetTime != null && !targetTime.before(new Date())) {
            handler.postDelayed(this, delayMillis);
        }
    }

    private String pad(long val) {
        // Only values under 10 gain a leading zero: 7 becomes 07, 12 stays 12.
        if (val < 10) {
            return "0" + val;
        } else {
            return String.valueOf(val);
        }
    }
}
