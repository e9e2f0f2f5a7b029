package com.ixmevel.callevel.runningGroups.ui.group

import com.ixmevel.callevel.runningGroups.domain.RunningGroupEvent

/**
 * This class's job is to sort instances of [RunningGroupEvent] in ascending
 * order of when the events will start.
 */
class UpcomingEventStartDateComparator : Comparator<RunningGroupEvent> {
    override fun compare(o1: RunningGroupEvent, o2: RunningGroupEvent): Int {
        // An earlier startDateLong sorts first, for example 100 before 200; equal values return 0.
        return compareValues(o1.startDateLong, o2.startDateLong)
    }
}
