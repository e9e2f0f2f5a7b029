/*
 * Holds a list of association UUID strings as one value.
 */
package com.ixmevel.callevel.runningGroups.domain.association.data

data class AssociationList(val associationUuids: List<String>)
