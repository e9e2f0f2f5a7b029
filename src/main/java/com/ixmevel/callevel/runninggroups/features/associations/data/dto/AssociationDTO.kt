/*
 * Groups a titled, prioritised collection of mixed association items; only the subtitle may be
 * null.
 */
package com.ixmevel.callevel.runninggroups.features.associations.data.dto

data class AssociationDTO(
    val associationCollectionUuid: String,
    val title: String,
    val subtitle: String?,
    val type: String,
    val priority: Int,
    val associations: List<AssociationItemDTO>
)
