/*
 * Immutable creator-type association that carries training plan metadata alongside the overridden
 * title, optional subtitle and priority.
 */
package com.ixmevel.callevel.runningGroups.domain.association

data class RunningGroupCreatorTraining(
    override val title: String,
    override val subTitle: String?,
    override val priority: Int,
    val planMetadata: List<RunningGroupTrainingPlanMetadata>
) : RunningGroupAssociation.Creator()
