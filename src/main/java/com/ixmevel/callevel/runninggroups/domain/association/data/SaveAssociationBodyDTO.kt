/*
 * The same two optional lists as SaveAssociationBody, but private, so code outside the class can't
 * read them.
 */
package com.ixmevel.callevel.runningGroups.domain.association.data

data class SaveAssociationBodyDTO(
    private val customWorkout: AssociationList? = null,
    private val challenge: AssociationList? = null,
)
