package com.ixmevel.callevel.runningGroups.ui.group

import com.ixmevel.callevel.runningGroups.domain.association.RunningGroupAssociation

/**
 * This class sorts running group associations by priority.
 */
class AssociationPriorityComparator : Comparator<RunningGroupAssociation> {
    override fun compare(o1: RunningGroupAssociation, o2: RunningGroupAssociation): Int {
        // Lower priority values sort first, and ties return 0 so stable sorts keep their order.
        return compareValues(o1.priority, o2.priority)
    }
}
