/*
 * Keeps only the RunningGroup subtype from a list of associations, in their original order.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import com.ixmevel.callevel.runningGroups.domain.association.RunningGroupAssociation

object ReloadedAssociationsFilter : (List<RunningGroupAssociation>) -> List<RunningGroupAssociation.RunningGroup> {
    /**
     * Empty input, or none of that subtype, gives an empty list.
     */
    override fun invoke(associations: List<RunningGroupAssociation>): List<RunningGroupAssociation.RunningGroup> =
        associations.filterIsInstance(RunningGroupAssociation.RunningGroup::class.java)
}
