/*
 * Speaks a heading followed by a pace in minutes and seconds per kilometer or mile. Subclasses
 * supply both values as Optionals, and nothing is spoken unless both are present. getPace is
 * treated as seconds per meter, because multiplying it by meters per unit gives the seconds fed to
 * Time.
 */
package com.ixmevel.callevel.audiocue;

import android.net.Uri;

import com.ixmevel.callevel.core.measurement.PartitionedTime;
import com.ixmevel.callevel.core.measurement.Time;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.google.common.base.Optional;

import java.util.ArrayList;
import java.util.List;

abstract class AbstractPaceCue extends AbstractAudioCue {
    private static final String TAG = "AbstractPaceCue";

    protected final Trip currentTrip;
    private final double conversion;
    protected final boolean useMetric;

    AbstractPaceCue(Trip currentTrip) {
        super(new AudioCueUriManager(currentTrip.isAllowFunCues()));
        this.currentTrip = currentTrip;
        // context is already set by the super constructor at this point.
        this.useMetric = RKPreferenceManager.getInstance(context.getApplicationContext()).getMetricUnits();
        // Meters per kilometer or per mile
        this.conversion = useMetric ? 1000 : 1609.344;
    }

    @Override
    public List<Uri> getAudioCues() {
        Optional<Integer> headingResource = getHeadingResource();
        Optional<Double> pace = getPace();
        List<Uri> audioCues = new ArrayList<>();

        // If only one of the two values is present, the mismatch is logged and an empty list is
        // returned.
        if (headingResource.isPresent() && pace.isPresent()) {
            audioCues.add(audioCueUriManager.getUriForLocalAudioCueResource(headingResource.get()));
            // A pace of 0.3 s/m in metric gives round(300) = 300 seconds, spoken as 5 minutes 0
            // seconds.
            PartitionedTime totalSecondsOfPace = new Time(Math.round(pace.get() * conversion), Time.TimeUnits.SECONDS).asPartitionedTime();
            // Hours are folded into minutes, so 1 h 5 min per mile is spoken as 65 minutes.
            long minutesOfPace = (totalSecondsOfPace.getHours() * 60L) + totalSecondsOfPace.getMinutes();
            long secondsOfPace = totalSecondsOfPace.getSeconds();
            for (Integer resource : language.generatePaceResIdList(minutesOfPace, secondsOfPace, useMetric)) {
                audioCues.add(audioCueUriManager.getUriForLocalAudioCueResource(resource));
            }
        } else if (headingResource.isPresent() || pace.isPresent()) {
            LogUtil.i(TAG, "Either the heading resource or the pace was present but not both");
        }

        return audioCues;
    }

    protected abstract Optional<Integer> getHeadingResource();

    protected abstract Optional<Double> getPace();
}
