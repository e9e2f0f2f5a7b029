/*
 * Groups training plan metadata under a title and an optional subtitle, as a reference variant.
 */
package com.ixmevel.callevel.runningGroups.domain.references

data class RunningGroupTraining(
    val title: String,
    val subTitle: String?,
    val planMetadata: List<RunningGroupTrainingPlanMetadata>
): RunningGroupReference()
