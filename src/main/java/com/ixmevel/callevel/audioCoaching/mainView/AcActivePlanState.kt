/*
 * Holds the values one active plan row displays: name, two photos, go badge, difficulty and
 * workout progress.
 */
package com.ixmevel.callevel.audioCoaching.mainView

import com.ixmevel.callevel.audioCoaching.domain.AudioCoachingPlanDifficulty

data class AcActivePlanState(
    val uuid: String,
    val name: String,
    val planBackgroundPhoto: String,
    val planArtPhoto: String,
    val difficulty: AudioCoachingPlanDifficulty,
    val totalWorkouts: Int,
    val completedWorkouts: Int,
    val isGoRequired: Boolean
)
