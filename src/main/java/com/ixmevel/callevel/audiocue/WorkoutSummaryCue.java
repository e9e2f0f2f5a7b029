/*
 * Builds the end-of-activity summary by chaining clips. It starts with a completion clip, adds an
 * outro when the workout is a completed final 5k, then a summary heading. Next come the total time
 * from a TimeCue and, in GPS mode only, the total distance and average pace from DistanceCue and
 * AveragePaceCue. It uses the INTERRUPT and STASH_AND_RESUME policies. The child cues are created
 * on each call, so they read the trip as it stands then.
 */
package com.ixmevel.callevel.audiocue;

import android.net.Uri;

import com.ixmevel.callevel.audiocue.scheduler.AudioCueInterruptPolicy;
import com.ixmevel.callevel.audiocue.scheduler.AudioCueInterruptedPolicy;
import com.ixmevel.callevel.core.type.TrackingMode;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.paceAcademy.PaceAcademyManager;
import com.ixmevel.callevel.pro.R;

import java.util.ArrayList;
import java.util.List;

public class WorkoutSummaryCue extends AbstractAudioCue {
    private final Trip currentTrip;

    public WorkoutSummaryCue(Trip currentTrip) {
        super(new AudioCueUriManager(currentTrip.isAllowFunCues()),
              AudioCueInterruptPolicy.INTERRUPT,
              AudioCueInterruptedPolicy.STASH_AND_RESUME);
        this.currentTrip = currentTrip;
    }

    @Override
    public List<Uri> getAudioCues() {
        List<Uri> cues = new ArrayList<>();
        cues.add(audioCueUriManager.getUriForLocalAudioCueResource(R.raw.activity_completed));
        // The null check must come first, because the next condition calls getUniqueId on the
        // workout; && stops at the first false.
        if (currentTrip.getWorkout() != null &&
                PaceAcademyManager.getInstance(context).isFinal5k(currentTrip.getWorkout().getUniqueId()) &&
                PaceAcademyManager.getInstance(context).isCompletedPaceAcademyWorkout(currentTrip)) {
            cues.add(audioCueUriManager.getUriForLocalAudioCueResource(R.raw.pa_final5k_outro));
        }
        cues.add(audioCueUriManager.getUriForLocalAudioCueResource(R.raw.workout_summary));

        TimeCue timeCueTotal = new TimeCue(currentTrip);
        // The flag must be set before getAudioCues so that the total heading is chosen.
        timeCueTotal.setUseTotal(true);
        cues.addAll(timeCueTotal.getAudioCues());

        // Distance and pace are added only in GPS mode, matching DistanceCue.isAvailable; their
        // getAudioCues methods are called directly, without asking isAvailable.
        if (currentTrip.getTrackingMode() == TrackingMode.GPS_TRACKING_MODE) {
            DistanceCue distanceCueTotal = new DistanceCue(currentTrip);
            distanceCueTotal.setUseTotal();
            cues.addAll(distanceCueTotal.getAudioCues());

            AveragePaceCue averagePaceCue = new AveragePaceCue(currentTrip);
            cues.addAll(averagePaceCue.getAudioCues());
        }
        return cues;
    }
}
