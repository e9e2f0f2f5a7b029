package com.ixmevel.callevel.runninggroups.features.events.domain

import com.ixmevel.callevel.runningGroups.domain.RunningGroupEventRsvpStatus

/**
 * The RunningGroupEventRsvpStatus of the runninggroups part, under the name these screens use.
 */
typealias EventRsvpStatus = RunningGroupEventRsvpStatus
