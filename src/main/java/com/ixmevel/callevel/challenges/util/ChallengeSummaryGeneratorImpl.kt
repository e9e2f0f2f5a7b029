package com.ixmevel.callevel.challenges.util

import android.content.Context
import com.ixmevel.callevel.challenges.data.model.Challenge
import com.ixmevel.callevel.challenges.data.model.ChallengeCreatorType
import com.ixmevel.callevel.challenges.data.model.GroupChallengeCreationPeriod
import com.ixmevel.callevel.challenges.data.model.GroupChallengeCreationType
import com.ixmevel.callevel.core.util.RKFormatNumberUtils

/**
 * As the older RKBaseChallenge built them: a group challenge is described from its triggers
 * (type, period, target; "" without triggers), any other by its localized description. The user
 * count reads "NEW" while nobody has joined a user challenge, or up to 5000 users of an admin one.
 */
object ChallengeSummaryGeneratorImpl : ChallengeSummaryGenerator {
    override fun getSummary(context: Context, challenge: Challenge): ChallengeSummary {
        val description = if (challenge.isGroupChallenge) {
            if (challenge.triggers.isNotEmpty()) {
                ChallengeViewUtilsImpl.constructChallengeDescription(
                    context,
                    GroupChallengeCreationType.fromTriggers(challenge.triggers),
                    GroupChallengeCreationPeriod.getGroupChallengeCreationPeriod(challenge.useWeeks),
                    challenge.groupChallengeTarget
                )
            } else ""
        } else {
            challenge.localizedData?.challengeDesc ?: ""
        }
        val cutOff = if (challenge.creatorType == ChallengeCreatorType.USER) 0 else 5000
        val userCount = if (challenge.userCount <= cutOff) "NEW" else RKFormatNumberUtils.formattedNumber(challenge.userCount)
        return ChallengeSummary(description, userCount)
    }
}
