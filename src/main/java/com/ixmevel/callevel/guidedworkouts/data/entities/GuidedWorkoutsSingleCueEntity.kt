package com.ixmevel.callevel.guidedworkouts.data.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Model class to store Single File Audio workouts
 */
@Entity(tableName = "guided_workouts_single_cue")
data class GuidedWorkoutsSingleCueEntity(
    @PrimaryKey @ColumnInfo(name = "workout_uuid") val workoutUUID: String,
    @ColumnInfo(name = "audio_url") val audioUrl: String,
)
