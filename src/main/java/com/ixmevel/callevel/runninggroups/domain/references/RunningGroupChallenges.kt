/*
 * Groups challenge metadata under a title and an optional subtitle, as one RunningGroupReference
 * variant.
 */
package com.ixmevel.callevel.runningGroups.domain.references

data class RunningGroupChallenges(
    val title: String,
    val subTitle: String?,
    val challenges: List<RunningGroupChallengeMetadata>
): RunningGroupReference()
