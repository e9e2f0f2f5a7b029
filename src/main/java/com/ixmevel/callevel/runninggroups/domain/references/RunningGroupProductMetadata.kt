/*
 * Holds one product's internal id, title, subtitle and hero image, all as required strings.
 */
package com.ixmevel.callevel.runningGroups.domain.references

data class RunningGroupProductMetadata(
    val internalId: String,
    val title: String,
    val subTitle: String,
    val heroImage: String,
)
