/*
 * Describes the cue scheduled when a workout finishes: it holds two raw sound resources and, on
 * request, turns each into a URI through a manager built with the fun-cues flag, passing the
 * INTERRUPT and DROP policies to its base class.
 */
package com.ixmevel.callevel.coaching;

import android.net.Uri;

import com.ixmevel.callevel.audiocue.AbstractAudioCue;
import com.ixmevel.callevel.audiocue.AudioCueUriManager;
import com.ixmevel.callevel.audiocue.scheduler.AudioCueInterruptPolicy;
import com.ixmevel.callevel.audiocue.scheduler.AudioCueInterruptedPolicy;
import com.ixmevel.callevel.pro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents the workout completed audio cue
 */
class WorkoutCompleteAudioCue extends AbstractAudioCue {

    private final List<Integer> audioCueResources = new ArrayList<>();

    WorkoutCompleteAudioCue(boolean funCuesEnabled) {
        super(new AudioCueUriManager(funCuesEnabled), AudioCueInterruptPolicy.INTERRUPT, AudioCueInterruptedPolicy.DROP);

        // Insertion order is kept by getAudioCues, so the alert URI always comes before the
        // completion one.
        audioCueResources.add(R.raw.alert);
        audioCueResources.add(R.raw.workout_complete);
    }

    @Override
    public List<Uri> getAudioCues() {
        // A new list is built on each call, so callers cannot change the stored resource ids.
        List<Uri> audioCues = new ArrayList<>();
        for (int cue: audioCueResources) {
            audioCues.add(audioCueUriManager.getUriForLocalAudioCueResource(cue));
        }
        return audioCues;
    }
}
