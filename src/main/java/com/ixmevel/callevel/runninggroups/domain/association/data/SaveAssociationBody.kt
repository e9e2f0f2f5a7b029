/*
 * Request body holding optional custom workout and challenge association lists, both defaulting to
 * null.
 */
package com.ixmevel.callevel.runningGroups.domain.association.data

data class SaveAssociationBody(
    val customWorkout: AssociationList? = null,
    val challenge: AssociationList? = null,
)
