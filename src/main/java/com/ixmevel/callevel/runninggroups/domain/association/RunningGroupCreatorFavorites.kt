/*
 * Immutable creator-type association that pairs a title, an optional subtitle and a priority with
 * a list of product metadata.
 */
package com.ixmevel.callevel.runningGroups.domain.association

data class RunningGroupCreatorFavorites(
    override val title: String,
    override val subTitle: String?,
    override val priority: Int,
    val products: List<RunningGroupProductMetadata>
) : RunningGroupAssociation.Creator()
