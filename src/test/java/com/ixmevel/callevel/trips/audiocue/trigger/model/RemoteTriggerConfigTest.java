/*
 * Checks how each remote cue trigger becomes a local trigger, given a folder name and a race
 * length. A distance whose flag is true is subtracted from the race length, and a distance whose
 * flag is false stays as measured from the start. Every file name gets the folder as a path
 * prefix. The checks rely on value equality of the local configs.
 */
package com.ixmevel.callevel.trips.audiocue.trigger.model;

import static org.junit.Assert.assertEquals;

import com.ixmevel.callevel.core.measurement.Distance;

import org.junit.Test;

/** Race cue triggers from the server become triggers on the downloaded files. */
public class RemoteTriggerConfigTest {

    @Test
    public void aDistanceBeforeTheEndCountsBackFromTheRaceLength() {
        RemoteDistanceConfig beforeEnd = new RemoteDistanceConfig(new Distance(0.2, Distance.DistanceUnits.KILOMETERS), "cue.mp3", true);
        RemoteDistanceConfig afterStart = new RemoteDistanceConfig(new Distance(0.2, Distance.DistanceUnits.KILOMETERS), "cue.mp3", false);

        // The race is 5000 m and the cue is 0.2 km, which is 200 m. With the flag true that gives
        // 5000 − 200 = 4800 m, and with the flag false the 200 m stands.
        assertEquals(new LocalDistanceConfig(4800.0, "race/cue.mp3"), beforeEnd.mapToLocalTrigger("race", 5000));
        assertEquals(new LocalDistanceConfig(200.0, "race/cue.mp3"), afterStart.mapToLocalTrigger("race", 5000));
    }

    @Test
    public void timeIntroAndOutroKeepTheirKindUnderTheFolder() {
        assertEquals(new LocalTimeConfig(90, "race/t.mp3"), new RemoteTimeConfig(90, "t.mp3").mapToLocalTrigger("race", 5000));
        assertEquals(new LocalIntroConfig("race/i.mp3", "intro"), new RemoteIntroConfig("i.mp3").mapToLocalTrigger("race", 5000));
        assertEquals(new LocalOutroConfig("race/o.mp3", "outro"), new RemoteOutroConfig("o.mp3").mapToLocalTrigger("race", 5000));
    }
}
