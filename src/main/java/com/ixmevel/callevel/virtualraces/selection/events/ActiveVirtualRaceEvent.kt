/*
 * An incomplete event with a nullable validityEndDate, so an active event may carry no end time.
 */
package com.ixmevel.callevel.virtualraces.selection.events

data class ActiveVirtualRaceEvent(
    override val uuid: String,
    override val subEventName: String,
    override val eventName: String,
    override val eventArt: String,
    override val primaryColor: String,
    val validityEndDate: Long?,
) : IncompleteVirtualRaceEvent
