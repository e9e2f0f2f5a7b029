/*
 * Immutable holder of a training plan's UUID, title, subtitle and hero image.
 */
package com.ixmevel.callevel.runningGroups.domain.association

import java.util.UUID

data class RunningGroupTrainingPlanMetadata(
    val planId: UUID,
    val title: String,
    val subTitle: String,
    val heroImage: String
)
