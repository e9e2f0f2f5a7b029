/*
 * Moves the clock through 60 s running, 30 s paused and 30 s running on a new trip, then checks
 * the timed seconds, the pace and the absolute real time.
 */
package com.ixmevel.callevel.pro.beans;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;

import com.ixmevel.callevel.WearHostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** A new watch trip times only its running periods, and its pace follows from that time. */
@RunWith(WearHostRunner.class)
public class ActiveTripTest {

    @Test
    public void newTripCountsOnlyTimeBetweenResumeAndPause() {
        ActiveTrip trip = new ActiveTrip();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(60));
        trip.pause();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(30));
        trip.resume();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(30));
        trip.setDistance(300);

        // 60 s before the pause plus 30 s after the resume gives 90; the 30 paused seconds are
        // left out.
        assertEquals(90, trip.getElapsedTimeInSeconds());
        // Pace is seconds per metre: 90 s over 300 m = 0.3.
        assertEquals(0.3, trip.getAveragePace(), 1e-9);
        // Absolute real time counts all 120 s, the pause included, in milliseconds.
        assertEquals(120_000, trip.getAbsoluteRealTimeMs());
    }
}
