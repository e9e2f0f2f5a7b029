/*
 * Adds the user's distance-unit choice to a cue. The metric preference is read once in the
 * constructor and fixed as kilometers or miles for the cue's life.
 */
package com.ixmevel.callevel.audiocue;

import com.ixmevel.callevel.core.measurement.Distance;
import com.ixmevel.callevel.preference.RKPreferenceManager;

public abstract class AbstractAudioCueAffectedByDistanceUnits extends AbstractAudioCue {

    protected final boolean useMetric;
    protected final Distance.DistanceUnits distanceUnits;

    /**
     * Constructor
     *
     * @param allowFunCues whether fun audio cues are allowed
     */
    public AbstractAudioCueAffectedByDistanceUnits(boolean allowFunCues) {
        super(new AudioCueUriManager(allowFunCues));

        // context is already set here, because the super constructor takes it from
        // CalleVelApplication.
        RKPreferenceManager preferenceManager = RKPreferenceManager.getInstance(context.getApplicationContext());
        this.useMetric = preferenceManager.getMetricUnits();

        if (useMetric) {
            this.distanceUnits = Distance.DistanceUnits.KILOMETERS;
        } else {
            this.distanceUnits = Distance.DistanceUnits.MILES;
        }
    }
}
