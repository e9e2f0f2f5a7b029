package com.ixmevel.callevel.runningGroups.ui.group

import com.ixmevel.callevel.runningGroups.domain.association.RunningGroupAssociation

/**
 * This class filters the fetched associations and only keeps those of type RunningGroup.
 */
object FetchedAssociationsFilter : (List<RunningGroupAssociation>) -> List<RunningGroupAssociation.RunningGroup> {
    /**
     * Only RunningGroup associations are kept, in their original order; with no matches the result
     * is an empty list.
     */
    override fun invoke(associations: List<RunningGroupAssociation>): List<RunningGroupAssociation.RunningGroup> =
        associations.filterIsInstance(RunningGroupAssociation.RunningGroup::class.java)
}
