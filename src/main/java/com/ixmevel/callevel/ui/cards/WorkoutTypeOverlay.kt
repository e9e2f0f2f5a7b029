/*
 * Maps each workout type to its own overlay drawable; Card loads the result into its image for a
 * workout card.
 */
package com.ixmevel.callevel.ui.cards

import androidx.annotation.DrawableRes
import com.ixmevel.callevel.trips.training.model.WorkoutType
import com.ixmevel.callevel.ui.R

/**
 * The image that a workout card (CardData.Workout) lays over its background color: one per
 * workout type.
 */
@DrawableRes
fun WorkoutType.getOverlayImage(): Int = when (this) {
    // The when is an expression with no else, so a new WorkoutType value won't compile until it
    // gets a branch here.
    WorkoutType.Long -> R.drawable.workout_overlay_long
    WorkoutType.Speed -> R.drawable.workout_overlay_speed
    WorkoutType.Intervals -> R.drawable.workout_overlay_intervals
    WorkoutType.Generic -> R.drawable.workout_overlay_generic
    WorkoutType.Challenge10k -> R.drawable.workout_overlay_10k
    WorkoutType.Challenge5k -> R.drawable.workout_overlay_5k
    WorkoutType.Tempo -> R.drawable.workout_overlay_tempo
    WorkoutType.RunWalkRun -> R.drawable.workout_overlay_run_walk_run
    WorkoutType.ChallengeHalfMarathon -> R.drawable.workout_overlay_half_marathon
    WorkoutType.ChallengeMarathon -> R.drawable.workout_overlay_marathon
}
