/*
 * Immutable snapshot of every create-event form field, image upload state included. Being a data
 * class, it gets equality and copy() for producing changed copies.
 */
package com.ixmevel.callevel.runningGroups.ui.event

import com.ixmevel.callevel.runningGroups.domain.RunningGroupLocationInfo
import com.ixmevel.callevel.runningGroups.ui.group.ImageUploadState
import com.ixmevel.callevel.trips.model.ActivityType

/**
 * By default, both times are 0, the activity is RUN and no image is selected.
 */
data class CreateEventViewState(
    val eventName: String = "",
    // Long representing timestamp
    val startTime: Long = 0,
    // Long representing timestamp
    val endTime: Long = 0,
    val location: RunningGroupLocationInfo = RunningGroupLocationInfo(),
    val capacity: Int = 0,
    val level: Int = 0,
    val activity: ActivityType = ActivityType.RUN,
    val terrain: Int = 0,
    val email: String = "",
    val description: String = "",
    val imageState: ImageUploadState = ImageUploadState.NothingSelected
)
