/*
 * An incomplete event with a required validityStartDate, where the active kind has a nullable
 * validityEndDate instead.
 */
package com.ixmevel.callevel.virtualraces.selection.events

data class UpcomingVirtualRaceEvent(
    override val uuid: String,
    override val subEventName: String,
    override val eventName: String,
    override val eventArt: String,
    override val primaryColor: String,
    val validityStartDate: Long
) : IncompleteVirtualRaceEvent
