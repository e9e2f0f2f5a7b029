/*
 * Immutable value that holds a titled, prioritized list of challenge metadata as a creator-type
 * association.
 */
package com.ixmevel.callevel.runningGroups.domain.association

data class RunningGroupCreatorChallenges(
    override val title: String,
    override val subTitle: String?,
    override val priority: Int,
    val challenges: List<RunningGroupCreatorChallengeMetadata>
) : RunningGroupAssociation.Creator()
