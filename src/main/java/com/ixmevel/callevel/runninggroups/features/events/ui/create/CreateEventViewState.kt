/*
 * Holds what the user has entered while creating an event, as one immutable value whose defaults
 * are empty text, zero numbers, a RUN activity and no selected image.
 */
package com.ixmevel.callevel.runninggroups.features.events.ui.create

import com.ixmevel.callevel.runninggroups.features.groups.domain.RGLocationInfo
import com.ixmevel.callevel.runninggroups.features.groups.helper.RGImageUploadState
import com.ixmevel.callevel.trips.model.ActivityType

/**
 * As a data class it gets copy() and value equality, so changing any one field yields a new,
 * unequal state.
 */
internal data class CreateEventViewState(
    val eventName: String = "",
    val startTime: Long = 0,
    val endTime: Long = 0,
    val location: RGLocationInfo = RGLocationInfo(),
    val capacity: Int = 0,
    val level: Int = 0,
    val activity: ActivityType = ActivityType.RUN,
    val terrain: Int = 0,
    val email: String = "",
    val description: String = "",
    val imageState: RGImageUploadState = RGImageUploadState.NothingSelected,
)
