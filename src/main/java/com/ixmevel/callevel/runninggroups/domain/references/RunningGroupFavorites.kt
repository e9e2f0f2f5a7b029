/*
 * Groups product metadata under a title, as a reference variant; the subtitle is null when the
 * caller leaves it out.
 */
package com.ixmevel.callevel.runningGroups.domain.references

data class RunningGroupFavorites(
    val title: String,
    val subTitle: String? = null,
    val products: List<RunningGroupProductMetadata>,
): RunningGroupReference()
