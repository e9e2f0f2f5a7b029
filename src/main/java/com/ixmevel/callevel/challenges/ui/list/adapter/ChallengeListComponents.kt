/*
 * Defines the kinds of row the challenge list adapter shows, along with their integer view-type
 * codes. Each sealed subclass is one row: the headers carry a count, ChallengeItem carries its
 * challenge and whether to show progress, and the two blank slates are objects with no data.
 * ViewType maps the codes back to entries.
 */
package com.ixmevel.callevel.challenges.ui.list.adapter

import com.ixmevel.callevel.challenges.data.model.Challenge
import com.ixmevel.callevel.challenges.data.model.DynamicChallengeTemplate

sealed class ChallengeListComponents {
    data class FeaturedBannerItem(val featuredChallenges: List<Challenge>) : ChallengeListComponents()
    data class ActivelyJoinedChallengesHeaderItem(val joinedChallengesCount: Int) : ChallengeListComponents()
    data class AvailableChallengesHeaderItem(val availableChallengesCount: Int) : ChallengeListComponents()
    object BlankSlateNoOpenChallenges : ChallengeListComponents()
    object BlankSlateInAllChallenges : ChallengeListComponents()
    data class ChallengeItem(
        val challenge: Challenge,
        val shouldShowProgress: Boolean
    ) : ChallengeListComponents()

    data class DynamicChallengeItem(val dynamicChallengeTemplate: DynamicChallengeTemplate) : ChallengeListComponents()

    /**
     * Codes must stay unique, because from returns the first entry with a matching value.
     */
    enum class ViewType(val intValue: Int) {
        FEATURED_CHALLENGE_BANNER(0),
        ACTIVELY_JOINED_CHALLENGES_HEADER(1),
        AVAILABLE_CHALLENGES_HEADER(2),
        BLANK_SLATE_NO_OPEN_CHALLENGES(3),
        BLANK_SLATE_IN_ALL_CHALLENGES(4),
        CHALLENGE(5),
        CHALLENGE_PROGRESS_BAR(6),
        DYNAMIC_CHALLENGE(7);

        companion object {
            /**
             * This searches the eight entries in order and returns null for any code that is not
             * listed, such as 8 or -1.
             */
            fun from(type: Int): ViewType? {
                return entries.firstOrNull { it.intValue == type }
            }
        }
    }
}
