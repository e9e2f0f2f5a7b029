/*
 * Plain data for a creator's challenge, where id, title, subtitle and hero image are all required
 * strings.
 */
package com.ixmevel.callevel.runningGroups.domain.association

data class RunningGroupCreatorChallengeMetadata(
    val id: String,
    val title: String,
    val subTitle: String,
    val heroImage: String
)
