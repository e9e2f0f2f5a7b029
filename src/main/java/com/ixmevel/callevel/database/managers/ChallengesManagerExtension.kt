/*
 * Adds ChallengesManager extensions that load a challenge and choose the screen that shows it.
 * fetchChallenge tries one source and falls back to a second. buildChallengeActivityIntent passes
 * the challenge to intentWrapperForChallenge, which picks the activity class and fills the extras,
 * then builds the Intent with the caller's context.
 */
package com.ixmevel.callevel.database.managers

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.ixmevel.callevel.challenges.RKBaseChallenge
import com.ixmevel.callevel.challenges.RKChallengeDetailActivity
import com.ixmevel.callevel.challenges.RKChallengeListActivity
import com.ixmevel.callevel.challenges.groupChallenges.RKGroupChallengeActivity
import com.ixmevel.callevel.core.intent.IntentWrapper
import com.ixmevel.callevel.core.intent.NavIntentWrapper
import com.ixmevel.callevel.navigation.SubTabNav

import io.reactivex.Maybe

/**
 * Emits whatever getChallengeObservableForId yields; only if that completes with no value does it
 * subscribe to pullChallengeWithId, converted to a Maybe.
 */
fun ChallengesManager.fetchChallenge(id: String): Maybe<RKBaseChallenge> =
    getChallengeObservableForId(id).switchIfEmpty(pullChallengeWithId(id).toMaybe())

fun ChallengesManager.buildChallengeActivityIntent(context: Context, challenge: RKBaseChallenge?): Intent =
    intentWrapperForChallenge(challenge).buildIntent(context)

fun ChallengesManager.intentWrapperForChallenge(challenge: RKBaseChallenge?): IntentWrapper {
    return if (challenge != null) {
        // Non-group challenges open the detail screen; group challenges open
        // RKGroupChallengeActivity whether or not the user is enrolled.
        val groupChallengeClass: Class<out Activity> =  when {
            !challenge.isGroupChallenge() -> RKChallengeDetailActivity::class.java
            challenge.isUserEnrolledInChallenge() -> RKGroupChallengeActivity::class.java
            else -> RKGroupChallengeActivity::class.java
        }
        val extras = Bundle().apply {
            putString("rk_challenge_key", challenge.challengeId)
            putString("openSubTabExtraKey", SubTabNav.ExploreTab.ChallengesSubTab().intentValue)
        }
        NavIntentWrapper(groupChallengeClass, extras)
    } else {
        val extras = Bundle().apply {
            putString("openSubTabExtraKey", SubTabNav.ExploreTab.ChallengesSubTab().intentValue)
        }
        NavIntentWrapper(RKChallengeListActivity::class.java, extras)
    }
}
