package com.ixmevel.callevel.challenges.data.model.extensions

import android.os.Bundle

import com.ixmevel.callevel.challenges.data.model.Challenge
import com.ixmevel.callevel.challenges.ui.detail.ChallengeDetailActivity
import com.ixmevel.callevel.challenges.ui.groupChallenges.GroupChallengeActivity
import com.ixmevel.callevel.core.intent.IntentWrapper
import com.ixmevel.callevel.core.intent.NavIntentWrapper
import com.ixmevel.callevel.navigation.SubTabNav

/**
 * Group challenges open GroupChallengeActivity and all others ChallengeDetailActivity. Both get
 * the challenge id and the explore challenges sub-tab as extras.
 */
fun Challenge.intentWrapperForChallenge(): IntentWrapper {
    val challengeActivityClass = if (isGroupChallenge) {
        if (isUserEnrolledInChallenge) {
            GroupChallengeActivity::class.java
        } else {
            GroupChallengeActivity::class.java
        }
    } else {
        ChallengeDetailActivity::class.java
    }
    // These extra keys are plain strings, so the destination activities must read exactly the same
    // names.
    val intentExtras = Bundle().apply {
        putString("rk_challenge_key", challengeId)
        putString("openSubTabExtraKey", SubTabNav.ExploreTab.ChallengesSubTab().intentValue)
    }
    return NavIntentWrapper(challengeActivityClass, intentExtras)
}
