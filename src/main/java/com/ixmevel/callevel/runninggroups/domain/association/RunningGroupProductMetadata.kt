/*
 * Immutable holder of a product's internal id, title, subtitle and hero image.
 */
package com.ixmevel.callevel.runningGroups.domain.association

data class RunningGroupProductMetadata(
    val internalId: String,
    val title: String,
    val subTitle: String,
    val heroImage: String
)
