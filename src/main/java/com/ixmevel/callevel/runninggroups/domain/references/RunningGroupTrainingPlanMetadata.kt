/*
 * Holds one training plan's title, subtitle and hero image; unlike the other metadata types here,
 * its id is a UUID.
 */
package com.ixmevel.callevel.runningGroups.domain.references

import java.util.UUID

data class RunningGroupTrainingPlanMetadata(
    val planId: UUID,
    val title: String,
    val subTitle: String,
    val heroImage: String,
)
