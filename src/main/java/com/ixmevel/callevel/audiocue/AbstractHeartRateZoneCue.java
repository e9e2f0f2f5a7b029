/*
 * Speaks a heading followed by the wearer's current heart-rate zone, as two local audio resources.
 * The zone comes from a HeartRateZoneCalculator built from the birthdate at construction. That
 * calculator is fed the subclass's getHeartRate on each getAudioCues call.
 */
package com.ixmevel.callevel.audiocue;

import android.net.Uri;

import com.ixmevel.callevel.HeartRateZoneCalculator;
import com.ixmevel.callevel.pro.R;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractHeartRateZoneCue extends AbstractAudioCue {

    private final HeartRateZoneCalculator heartRateZoneCalculator;

    public AbstractHeartRateZoneCue(long birthdate, boolean allowFunCues) {
        super(new AudioCueUriManager(allowFunCues));
        heartRateZoneCalculator = new HeartRateZoneCalculator(birthdate);
    }

    private int getHeartRateZoneResource() {
        HeartRateZoneCalculator.HeartRateZone heartRateZone = heartRateZoneCalculator.calculateHeartRateZone(getHeartRate());

        // We shouldn't be receiving 0 bps, just default to high intensity zone in an error scenario
        int heartRateZoneResource = R.raw.percent_90_100;
        // A null zone, which the calculator returns for non-positive rates, keeps the 90–100 clip.
        // V02_MAX has no case and also falls through to that default.
        if(heartRateZone != null) {
            switch(heartRateZone) {
                case MODERATE_ACTIVITY:
                    heartRateZoneResource = R.raw.percent_50_60;
                    break;
                case WEIGHT_CONTROL:
                    heartRateZoneResource = R.raw.percent_60_70;
                    break;
                case AEROBIC:
                    heartRateZoneResource = R.raw.percent_70_80;
                    break;
                case ANAEROBIC:
                    heartRateZoneResource = R.raw.percent_80_90;
                    break;
            }
        }
        return heartRateZoneResource;
    }

    protected abstract int getHeadingResource();

    protected abstract int getHeartRate();

    @Override
    public List<Uri> getAudioCues() {
        List<Uri> audioCuesToSpeak = new ArrayList<>();
        // The heading is added first, then the zone.
        audioCuesToSpeak.add(audioCueUriManager.getUriForLocalAudioCueResource(getHeadingResource()));
        audioCuesToSpeak.add(audioCueUriManager.getUriForLocalAudioCueResource(getHeartRateZoneResource()));

        return audioCuesToSpeak;
    }
}
