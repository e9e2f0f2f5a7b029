package com.ixmevel.callevel.virtualraces.racestab

/**
 * A class representation of an available virtual race event.
 */
data class AvailableVirtualRaceEvent(
    val uuid: String,
    val name: String,
    val eventArt: String,
    val primaryColor: String,
    val validityStartDate: Long?,
    val validityEndDate: Long?,
    val registrationUrl: String,
    val previouslyRegistered: Boolean
)
