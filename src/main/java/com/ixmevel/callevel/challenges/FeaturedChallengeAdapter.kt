package com.ixmevel.callevel.challenges

import com.ixmevel.callevel.challenges.ui.list.ChallengeListFeaturedChallengeAdapter

/**
 * The ChallengeListFeaturedChallengeAdapter of this part, under the name these files use.
 */
typealias FeaturedChallengeAdapter = ChallengeListFeaturedChallengeAdapter
