/*
 * A RunningGroupAssociation subtype carrying a title, an optional subtitle, an overriding priority
 * and a list of upcoming running group events.
 */
package com.ixmevel.callevel.runningGroups.domain.association

import com.ixmevel.callevel.runningGroups.domain.RunningGroupEvent

data class RunningGroupUpcomingEvents(
    val title: String,
    val subTitle: String?,
    override val priority: Int,
    val upcomingEvents: List<RunningGroupEvent>
) : RunningGroupAssociation()
