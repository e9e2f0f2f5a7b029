/*
 * Module-internal transfer object for one association collection: its id, title, optional
 * subtitle, type string, priority and item list.
 */
package com.ixmevel.callevel.runningGroups.domain.association.data

internal data class AssociationDTO(
    val associationCollectionUuid: String,
    val title: String,
    val subtitle: String?,
    val type: String,
    val priority: Int,
    val associations: List<AssociationItemDTO>
)
