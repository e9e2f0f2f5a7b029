/*
 * Builds the intents the achievement screens use to leave their part of the app. The achievements
 * screen and the goals entry both go through meTabIntent, which opens CalleVelActivity on the Me
 * nav item. Every Intent returned directly is built from the application context and carries
 * FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is started from a non-Activity
 * context. The challenge screens come back as IntentWrappers instead.
 */
package com.ixmevel.callevel.achievements

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.ixmevel.callevel.CalleVelActivity
import com.ixmevel.callevel.challenges.ChallengesFactory
import com.ixmevel.callevel.challenges.data.model.extensions.intentWrapperForChallenge
import com.ixmevel.callevel.challenges.RKChallengeDetailActivity
import com.ixmevel.callevel.core.extensions.toId
import com.ixmevel.callevel.core.intent.IntentWrapper
import com.ixmevel.callevel.core.intent.NavIntentWrapper
import com.ixmevel.callevel.me.profile.myfirststeps.MyFirstStepsActivity
import com.ixmevel.callevel.me.ui.MeNavItem
import com.ixmevel.callevel.trips.tripSummary.HistoricalTripSummaryActivity
import com.ixmevel.callevel.trips.tripSummary.PersonalTripSummaryActivity
import io.reactivex.Single
import java.util.UUID

/**
 * The app's side of the achievements part: its main activity at the Me tab (where the
 * achievements are), the challenge screens, My First Steps and a trip's summary.
 */
class AchievementsModuleDependenciesProviderFromApp(
    private val applicationContext: Context
) : AchievementsModuleDependenciesProvider {

    override fun intentForAchievementScreen(): Intent = meTabIntent(null)

    /**
     * The UUID is converted with toId before the fetch. A fetch error passes through map to the
     * subscriber, and nothing is cached here.
     */
    override fun intentForChallenge(challengeUUID: UUID): Single<IntentWrapper> =
        ChallengesFactory.challengeProvider(applicationContext)
            .fetchChallenge(challengeUUID.toId())
            .map { it.intentWrapperForChallenge() }

    /**
     * The detail screen of the challenge, which loads it by id.
     */
    override fun intentForChallenge(challengeId: String): IntentWrapper =
        NavIntentWrapper(RKChallengeDetailActivity::class.java, Bundle().apply {
            // The id goes in as given, with no conversion to a UUID, under a literal key.
            putString("rk_challenge_key", challengeId)
        })

    /**
     * The wrapper is built into an Intent here, and NEW_TASK is added because the context is the
     * application's.
     */
    override fun myFirstStepsIntent(): Intent =
        MyFirstStepsActivity.intentWrapper().buildIntent(applicationContext).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

    /**
     * "goals" becomes the scroll target that meTabIntent nests in the extra bundle.
     */
    override fun meTabScrolledToGoalsIntent(): Intent = meTabIntent("goals")

    override fun intentForPersonalTripSummaryActivity(tripUUID: String): Intent =
        Intent(applicationContext, PersonalTripSummaryActivity::class.java).apply {
            putExtra(HistoricalTripSummaryActivity.TRIP_UUID_INTENT_KEY, tripUUID)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

    /**
     * With a null scrollTo, only the selected-nav-item extra is set and no nested bundle is added.
     * For example, "goals" produces a Bundle with MeNavItem.SCROLL_TO set to "goals".
     */
    private fun meTabIntent(scrollTo: String?): Intent =
        Intent(applicationContext, CalleVelActivity::class.java).apply {
            putExtra("callevel.intent.extra.selectedNavItem", MeNavItem.internalName)
            scrollTo?.let {
                putExtra("callevel.intent.extra.selectedNavItem.Bundle", Bundle().apply {
                    putString(MeNavItem.SCROLL_TO, it)
                })
            }
            // Because of CLEAR_TOP, if CalleVelActivity is already in the task, the activities
            // above it are finished instead of a second copy being stacked on top.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        }
}
