package com.ixmevel.callevel.challenges.data.model.extensions

import android.os.Bundle

import com.ixmevel.callevel.challenges.data.model.Challenge
import com.ixmevel.callevel.challenges.RKChallengeDetailActivity
import com.ixmevel.callevel.challenges.groupChallenges.RKGroupChallengeActivity
import com.ixmevel.callevel.core.intent.IntentWrapper
import com.ixmevel.callevel.core.intent.NavIntentWrapper
import com.ixmevel.callevel.navigation.SubTabNav

/**
 * Group challenges open RKGroupChallengeActivity and all others RKChallengeDetailActivity. Both get
 * the challenge id and the explore challenges sub-tab as extras.
 */
fun Challenge.intentWrapperForChallenge(): IntentWrapper {
    val challengeActivityClass = if (isGroupChallenge) {
        if (isUserEnrolledInChallenge) {
            RKGroupChallengeActivity::class.java
        } else {
            RKGroupChallengeActivity::class.java
        }
    } else {
        RKChallengeDetailActivity::class.java
    }
    // These extra keys are plain strings, so the destination activities must read exactly the same
    // names.
    val intentExtras = Bundle().apply {
        putString("rk_challenge_key", challengeId)
        putString("openSubTabExtraKey", SubTabNav.ExploreTab.ChallengesSubTab().intentValue)
    }
    return NavIntentWrapper(challengeActivityClass, intentExtras)
}

/**
 * The detail screen of the challenge with the given id, with the same extras as
 * [intentWrapperForChallenge] gives a challenge that is not a group challenge.
 */
fun openChallengeDetailsScreenIntentWrapper(challengeId: String): IntentWrapper {
    val intentExtras = Bundle().apply {
        putString("rk_challenge_key", challengeId)
        putString("openSubTabExtraKey", SubTabNav.ExploreTab.ChallengesSubTab().intentValue)
    }
    return NavIntentWrapper(RKChallengeDetailActivity::class.java, intentExtras)
}
