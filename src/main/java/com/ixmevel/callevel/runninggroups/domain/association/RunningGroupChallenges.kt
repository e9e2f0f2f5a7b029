/*
 * RunningGroup association that carries a list of challenges, with type defaulting to CHALLENGES.
 * title is private but still counts in the generated equals and toString.
 */
package com.ixmevel.callevel.runningGroups.domain.association

data class RunningGroupChallenges(
    override val associationCollectionUuid: String,
    private val title: String,
    val subTitle: String?,
    override val type: RunningGroupAssociationType = RunningGroupAssociationType.CHALLENGES,
    override val priority: Int,
    val challenges: List<RunningGroupChallenge>
) : RunningGroupAssociation.RunningGroup()
