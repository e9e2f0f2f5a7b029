/*
 * Speaks the trip's elapsed time as hours, minutes and seconds after a plain or a total heading,
 * leaving out zero parts. WorkoutSummaryCue sets the total flag before it asks for cues.
 */
package com.ixmevel.callevel.audiocue;

import android.net.Uri;

import com.ixmevel.callevel.core.measurement.PartitionedTime;
import com.ixmevel.callevel.core.measurement.Time;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.pro.R;

import java.util.ArrayList;
import java.util.List;

class TimeCue extends AbstractAudioCue {
    private final Trip currentTrip;
    /**
     * Selects the total-time heading; it stays false until setUseTotal(true) is called.
     */
    private boolean useTotal;

    TimeCue(Trip currentTrip) {
        super(new AudioCueUriManager(currentTrip.isAllowFunCues()));
        this.currentTrip = currentTrip;
        useTotal = false;
    }

    @Override
    public List<Uri> getAudioCues() {
        List<Uri> cues = new ArrayList<>();

        if (useTotal) {
            cues.add(audioCueUriManager.getUriForLocalAudioCueResource(R.raw.total_time));
        } else {
            cues.add(audioCueUriManager.getUriForLocalAudioCueResource(R.raw.time));
        }

        Time time = new Time(currentTrip.getElapsedTimeInSeconds(), Time.TimeUnits.SECONDS);
        PartitionedTime partitionedTime = time.asPartitionedTime();
        long hours = partitionedTime.getHours();
        long minutes = partitionedTime.getMinutes();
        long seconds = partitionedTime.getSeconds();

        List<Integer> resources = new ArrayList<>();
        // Zero parts are skipped, so parts of 1 hour, 0 minutes and 5 seconds yield only the hour
        // and second resources.
        if (hours > 0) {
            resources.addAll(language.generateResIdList(hours, AudioCueUnit.HOUR));
        }
        if (minutes > 0) {
            resources.addAll(language.generateResIdList(minutes, AudioCueUnit.MINUTE));
        }
        // When every part is zero, seconds are still generated, so the result holds more than the
        // heading.
        if (seconds > 0 || (minutes == 0 && hours == 0)) {
            resources.addAll(language.generateResIdList(seconds, AudioCueUnit.SECOND));
        }

        for (Integer resourceId: resources) {
            cues.add(audioCueUriManager.getUriForLocalAudioCueResource(resourceId));
        }

        return cues;
    }

    void setUseTotal(boolean useTotal) {
        this.useTotal = useTotal;
    }
}
