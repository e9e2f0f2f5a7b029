package com.ixmevel.callevel.runningGroups.ui.group

import com.ixmevel.callevel.runningGroups.domain.RunningGroup
import com.ixmevel.callevel.runningGroups.domain.association.RunningGroupAssociation

/**
 * This object combines [RunningGroup] and List<[RunningGroupAssociation.RunningGroup]>
 * pulling the existing associations out of the [RunningGroup] and adding them into the
 * passed in list of fetched [RunningGroupAssociation]s, sorted by priority.
 */
object GroupWithAssociationsCombiner : (RunningGroup, List<RunningGroupAssociation.RunningGroup>) -> Pair<RunningGroup, List<RunningGroupAssociation>> {
    override fun invoke(
        group: RunningGroup,
        runningGroupAssociations: List<RunningGroupAssociation.RunningGroup>
    ): Pair<RunningGroup, List<RunningGroupAssociation>> {
        // A new list is built, so neither group.associations nor the passed-in list is changed.
        val associations = mutableListOf<RunningGroupAssociation>()
        associations.addAll(group.associations)
        associations.addAll(runningGroupAssociations)
        if (associations.size > 1) {
            // sortBy is stable, so for equal priorities the group's own associations stay ahead of
            // fetched ones.
            associations.sortBy { it.priority }
        }
        return Pair(group, associations)
    }
}
