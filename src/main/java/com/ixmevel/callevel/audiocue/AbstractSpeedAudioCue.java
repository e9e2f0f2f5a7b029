/*
 * Speaks a heading and then the current speed. The subclass's meters-per-second value is converted
 * to km/h or mph according to the unit choice made by the parent class.
 */
package com.ixmevel.callevel.audiocue;

import android.net.Uri;

import com.ixmevel.callevel.trips.model.Trip;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractSpeedAudioCue extends AbstractAudioCueAffectedByDistanceUnits {

    protected final Trip currentTrip;

    AbstractSpeedAudioCue(Trip currentTrip) {
        super(currentTrip.isAllowFunCues());
        this.currentTrip = currentTrip;
    }

    protected abstract int getHeading();

    protected abstract double getSpeed(); // In meters per second

    @Override
    public List<Uri> getAudioCues() {
        List<Uri> audioCues = new ArrayList<>();
        audioCues.add(audioCueUriManager.getUriForLocalAudioCueResource(getHeading()));

        double speed;
        if (useMetric) {
            // 3600 seconds per hour over 1000 meters per km: 5 m/s gives 18 km/h. With 1609.344
            // meters per mile it gives about 11.18 mph.
            speed = getSpeed() * 3600.0 / 1000.0;
        } else {
            speed = getSpeed() * 3600.0 / 1609.344;
        }

        for (Integer resource : language.generateSpeedResIdList(speed, useMetric)) {
            audioCues.add(audioCueUriManager.getUriForLocalAudioCueResource(resource));
        }

        return audioCues;
    }
}
