/*
 * Room row recording one action on a coaching plan, keyed by its own UUID, linked to the plan
 * through plan_uuid, with Double timestamps and a sync flag.
 */
package com.ixmevel.callevel.audioCoaching.data.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The property action is stored in the column named event, so raw queries must use event.
 */
@Entity(tableName = AUDIO_COACHING_PLAN_EVENT_TABLE)
data class AudioCoachingPlanEventEntity(
    @PrimaryKey
    @ColumnInfo(name = "event_uuid")
    val uuid: String,

    @ColumnInfo(name = "plan_uuid")
    val planUuid: String,

    @ColumnInfo(name = "event")
    val action: String,

    @ColumnInfo(name = "action_time")
    val actionTime: Double,

    @ColumnInfo(name = "updated_at")
    val updatedAt: Double,

    @ColumnInfo(name = "created_at")
    val createdAt: Double,

    @ColumnInfo(name = "is_synced")
    val isSynced: Boolean
)
