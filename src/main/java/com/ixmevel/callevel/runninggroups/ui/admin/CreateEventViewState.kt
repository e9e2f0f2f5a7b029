/*
 * Holds the whole create-event form as one immutable value; as a data class, changing a field
 * means making a copy() with that field replaced.
 */
package com.ixmevel.callevel.runningGroups.ui.admin

import com.ixmevel.callevel.runningGroups.domain.RunningGroupLocationInfo
import com.ixmevel.callevel.trips.model.ActivityType

/**
 * The defaults give a blank form with no image selected.
 */
data class CreateEventViewState(
    val eventName: String = "",
    val startTime: Long = 0,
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
