/*
 * Sealed hierarchy of items linked to a running group, each with a priority. Creator variants add
 * a title and an optional subtitle. RunningGroup variants add a collection uuid and a type, which
 * lets when-expressions over the variants be exhaustive.
 */
package com.ixmevel.callevel.runningGroups.domain.association

sealed class RunningGroupAssociation {
    abstract val priority: Int

    sealed class Creator : RunningGroupAssociation() {
        abstract val title: String
        abstract val subTitle: String?
    }

    sealed class RunningGroup : RunningGroupAssociation() {
        abstract val associationCollectionUuid: String
        abstract val type: RunningGroupAssociationType
    }
}
