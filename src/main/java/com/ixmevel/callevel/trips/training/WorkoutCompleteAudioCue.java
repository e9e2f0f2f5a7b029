/*
 * Audio cue for the end of a workout: an alert sound followed by the workout-complete clip, each
 * turned into a URI through AudioCueUriManager. It is built with the INTERRUPT policy and the DROP
 * interrupted policy passed to AbstractAudioCue.
 */
package com.ixmevel.callevel.trips.training;

import android.content.Context;
import android.net.Uri;

import com.ixmevel.callevel.trips.R;
import com.ixmevel.callevel.audiocue.AudioCueUriManager;
import com.ixmevel.callevel.audiocue.AbstractAudioCue;
import com.ixmevel.callevel.audiocue.scheduler.AudioCueInterruptPolicy;
import com.ixmevel.callevel.audiocue.scheduler.AudioCueInterruptedPolicy;

import java.util.ArrayList;
import java.util.List;

public class WorkoutCompleteAudioCue extends AbstractAudioCue {

    private final List<Integer> audioCueResources = new ArrayList<>();

    public WorkoutCompleteAudioCue(final Context context) {
        this(false, context);
    }

    /**
     * Used by Workout with the run's fun-cue setting; the public constructor passes false.
     */
    WorkoutCompleteAudioCue(final boolean allowFunCues, final Context context) {
        super(new AudioCueUriManager(context, allowFunCues), AudioCueInterruptPolicy.INTERRUPT, AudioCueInterruptedPolicy.DROP);
        audioCueResources.add(R.raw.alert);
        audioCueResources.add(R.raw.workout_complete);
    }

    @Override
    public List<Uri> getAudioCues() {
        List<Uri> urisFromAudioResources = new ArrayList<>();
        for (int audioCueResource : audioCueResources) {
            urisFromAudioResources.add(audioCueUriManager.getUriForLocalAudioCueResource(audioCueResource));
        }
        return urisFromAudioResources;
    }

}
