/*
 * Speaks the trip's distance after either a plain or a total heading, in kilometres or miles
 * according to the unit settings held by its base class. WorkoutSummaryCue calls setUseTotal
 * before getAudioCues to get the total form.
 */
package com.ixmevel.callevel.audiocue;

import android.net.Uri;

import com.ixmevel.callevel.core.measurement.Distance;
import com.ixmevel.callevel.core.type.TrackingMode;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.pro.R;

import java.util.ArrayList;
import java.util.List;

public class DistanceCue extends AbstractAudioCueAffectedByDistanceUnits {
    private final Trip currentTrip;
    /**
     * Selects the total-distance heading; it starts false, and setUseTotal can only set it, never
     * clear it.
     */
    private boolean useTotal;

    public DistanceCue(Trip currentTrip) {
        super(currentTrip.isAllowFunCues());
        this.currentTrip = currentTrip;
        useTotal = false;
    }

    @Override
    public List<Uri> getAudioCues() {
        List<Uri> audioCues = new ArrayList<>();

        // The trip's distance is taken as metres and converted to the chosen units below.
        Distance distance = new Distance(currentTrip.getDistance(), Distance.DistanceUnits.METERS);

        if (useTotal) {
            audioCues.add(audioCueUriManager.getUriForLocalAudioCueResource(R.raw.total_distance));
        } else {
            audioCues.add(audioCueUriManager.getUriForLocalAudioCueResource(R.raw.distance));
        }

        // Speak the distance with the appropriate suffix based on the selected unit
        double distanceVal = distance.getDistanceMagnitude(distanceUnits);
        // The spoken unit word follows useMetric, while the magnitude above is converted with
        // distanceUnits; both come from the base class.
        AudioCueUnit unit = useMetric ? AudioCueUnit.KILOMETER : AudioCueUnit.MILE;
        // language turns the number and unit into a list of resource ids, and each id is added in
        // order as its own URI.
        List<Integer> distanceRDIds = language.generateResIdList(distanceVal, unit);
        for (Integer rdId : distanceRDIds) {
            audioCues.add(audioCueUriManager.getUriForLocalAudioCueResource(rdId));
        }

        return audioCues;
    }

    @Override
    public boolean isAvailable() {
        return currentTrip.getTrackingMode() == TrackingMode.GPS_TRACKING_MODE;
    }

    void setUseTotal() {
        useTotal = true;
    }
}
