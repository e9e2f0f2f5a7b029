package com.ixmevel.callevel.achievements

import android.content.Intent
import com.ixmevel.callevel.core.intent.IntentWrapper
import io.reactivex.Single
import java.util.UUID

/**
 * The app's screens that the achievement screens open: the achievements screen itself, a
 * challenge, My First Steps, the Me tab at its goals and a trip's summary.
 */
interface AchievementsModuleDependenciesProvider {
    fun intentForAchievementScreen(): Intent

    /**
     * The challenge may first have to be fetched, so its screen comes asynchronously.
     */
    fun intentForChallenge(challengeUUID: UUID): Single<IntentWrapper>

    /**
     * The challenge by its id (a UUID without dashes).
     */
    fun intentForChallenge(challengeId: String): IntentWrapper

    fun myFirstStepsIntent(): Intent

    fun meTabScrolledToGoalsIntent(): Intent

    fun intentForPersonalTripSummaryActivity(tripUUID: String): Intent
}
