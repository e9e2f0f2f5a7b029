package com.ixmevel.callevel.guidedworkouts.data.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Model class to store Multi Audio Cue workouts
 */
@Entity(tableName = "guided_workouts_multi_cue")
data class GuidedWorkoutsMultiCueEntity(
    @PrimaryKey val uuid: String,
    @ColumnInfo(name = "workout_uuid") val workoutUUID: String,
    val type: String,
    val value: Double,
    val unit: String,
    @ColumnInfo(name = "cue_url") val cueUrl: String,

)
