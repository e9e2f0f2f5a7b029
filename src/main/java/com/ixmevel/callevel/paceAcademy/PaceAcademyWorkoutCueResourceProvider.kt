/*
 * Supplies audio cue resources for a trip's Pace Academy workout: an intro, an outro and a workout
 * summary cue. Each cue resolves to Present with a raw resource id or to Absent. The intro and
 * outro are chosen by the workout type derived from the trip's workout id. The summary cue instead
 * asks the manager whether the workout is the final 5K and whether the trip completed it.
 */
package com.ixmevel.callevel.paceAcademy

import android.content.Context

import com.ixmevel.callevel.paceAcademy.model.PaceAcademyWorkoutType
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.trips.training.WorkoutCueResource
import com.ixmevel.callevel.trips.training.WorkoutCueResourceProvider

class PaceAcademyWorkoutCueResourceProvider(
    private val paceAcademyManager: PaceAcademyManagerContract,
    private val trip: Trip
) : WorkoutCueResourceProvider {

    companion object {
        fun newInstance(context: Context, trip: Trip): WorkoutCueResourceProvider
        {
            return PaceAcademyWorkoutCueResourceProvider(
                paceAcademyManager = PaceAcademyManager.getInstance(context),
                trip = trip,
            )
        }
    }

    /**
     * A null resource id, from a non-Pace Academy trip or an unmapped type, becomes Absent.
     */
    override fun getIntroCue(): WorkoutCueResource = getIntroAudioCueResource(trip).let { introResourceId ->
        if (introResourceId != null) {
            WorkoutCueResource.Present(introResourceId)
        } else {
            WorkoutCueResource.Absent
        }
    }

    override fun getOutroCue(): WorkoutCueResource = getOutroAudioCueResource(trip).let { outroResourceId ->
        if (outroResourceId != null) {
            WorkoutCueResource.Present(outroResourceId)
        } else {
            WorkoutCueResource.Absent
        }
    }

    override fun getWorkoutSummaryCue(): WorkoutCueResource
    {
        // A trip without a workout has no summary cue.
        val workout = trip.workout ?: return WorkoutCueResource.Absent

        // Both checks must pass. This is the only path that returns the final 5K outro, so that
        // clip plays only after a completed final 5K.
        return if (paceAcademyManager.isFinal5k(workout.uniqueId) &&
            paceAcademyManager.isCompletedPaceAcademyWorkout(trip))
        {
            WorkoutCueResource.Present(R.raw.pa_final5k_outro)
        }
        else
            WorkoutCueResource.Absent
    }

    /**
     * A null workout id is passed straight to getType. The trip counts as Pace Academy when the
     * result is not NONE.
     */
    private fun isTripPAWorkout(trip: Trip): Boolean
            = PaceAcademyWorkoutType.getType(trip.workout?.uniqueId) != PaceAcademyWorkoutType.NONE

    /**
     * Each of the six listed types maps to its own intro clip, and any other type gives null.
     */
    private fun getIntroAudioCueResource(trip: Trip): Int? = when {
        !isTripPAWorkout(trip) -> { null }
        else -> when (PaceAcademyWorkoutType.getType(trip.workout?.uniqueId)) {
            PaceAcademyWorkoutType.SURGES -> R.raw.pa_surges_intro
            PaceAcademyWorkoutType.SHORT_FARTLEK -> R.raw.pa_shortfartlek_intro
            PaceAcademyWorkoutType.PROGRESSION_RUN -> R.raw.pa_progression_intro
            PaceAcademyWorkoutType.QUARTER_MILE_REPEATS -> R.raw.pa_400repeats_intro
            PaceAcademyWorkoutType.LADDER_FARTLEK -> R.raw.pa_ladderfartlek_intro
            PaceAcademyWorkoutType.FINAL_5K -> R.raw.pa_final5k_intro
            else -> null
        }
    }

    /**
     * Uses the same mapping as the intro, except that FINAL_5K yields null because its outro comes
     * from getWorkoutSummaryCue.
     */
    private fun getOutroAudioCueResource(trip: Trip): Int? = when {
        !isTripPAWorkout(trip) -> { null }
        else -> when (PaceAcademyWorkoutType.getType(trip.workout?.uniqueId)) {
            PaceAcademyWorkoutType.SURGES -> R.raw.pa_surges_outro
            PaceAcademyWorkoutType.SHORT_FARTLEK -> R.raw.pa_shortfartlek_outro
            PaceAcademyWorkoutType.PROGRESSION_RUN -> R.raw.pa_progression_outro
            PaceAcademyWorkoutType.QUARTER_MILE_REPEATS -> R.raw.pa_400repeats_outro
            PaceAcademyWorkoutType.LADDER_FARTLEK -> R.raw.pa_ladderfartlek_outro
            // Final5k outro available only when workout is completed.
            PaceAcademyWorkoutType.FINAL_5K -> null
            else -> null
        }
    }
}
