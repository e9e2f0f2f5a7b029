/*
 * Wraps a list of RunningGroupEvent as a reference variant, with no title or subtitle of its own.
 */
package com.ixmevel.callevel.runningGroups.domain.references

import com.ixmevel.callevel.runningGroups.domain.RunningGroupEvent

data class RunningGroupUpcomingEvents(
    val upcomingEvents: List<RunningGroupEvent>
): RunningGroupReference()
