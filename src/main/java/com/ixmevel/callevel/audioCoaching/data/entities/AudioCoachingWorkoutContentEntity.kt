/*
 * Room row for one audio workout inside a phase, holding its coach, audio URL, length, activity
 * type and position within the phase.
 */
package com.ixmevel.callevel.audioCoaching.data.entities

import android.annotation.SuppressLint
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.ixmevel.callevel.trips.model.ActivityType

/**
 * The phase_id index backs lookups of a phase's workouts, such as the relation join in
 * AudioCoachingPhaseWithWorkoutHolder.
 */
@Entity(
    tableName = AUDIO_COACHING_WORKOUT_CONTENT_TABLE,
    indices = [Index(name = "phase_content_idx", value = ["phase_id"])]
)
/**
 * ActivityTypeDbConverter maps the activityType property between ActivityType and its stored
 * column value.
 */
@SuppressLint("UnsafeOptInUsageError")
@TypeConverters(value = [ActivityTypeDbConverter::class])
data class AudioCoachingWorkoutContentEntity(
    @PrimaryKey
    @ColumnInfo(name = "workout_content_id")
    val uuid: String,

    @ColumnInfo(name = "phase_id")
    val phaseUUID: String,

    @ColumnInfo(name = "coach_id")
    val coachUUID: String,

    @ColumnInfo(name = "name")
    val name: String,

    @ColumnInfo(name = "description")
    val description: String,

    @ColumnInfo(name = "length")
    val length: Long,

    @ColumnInfo(name = "requires_go")
    val requiresGo: Boolean,

    @ColumnInfo(name = "activity_type")
    val activityType: ActivityType,

    @ColumnInfo(name = "audio_url")
    val audioUrl: String,

    @ColumnInfo(name = "position")
    val position: Int
)
