/*
 * AchievementsModule.achievementsProvider returns its shared ProgressAchievementsManager as this
 * interface. The list fetches return a Single, so they always yield a list, though it may be
 * empty. The Maybe fetches can complete with no value, and a caller must handle that apart from an
 * error.
 */
package com.ixmevel.callevel.achievements

import com.ixmevel.callevel.achievements.models.ui.AchievementSummary
import com.ixmevel.callevel.achievements.models.ui.Achievements
import com.ixmevel.callevel.achievements.models.ui.Achievements.Challenge
import com.ixmevel.callevel.achievements.models.ui.Achievements.MyFirstStepsDetails
import com.ixmevel.callevel.achievements.models.ui.Achievements.SetAGoalDetails
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import java.util.UUID

/**
 * Read access to the user's achievements and the events of their changes.
 */
interface AchievementsProvider {
    /**
     * ProgressAchievementsEvent values emitted as the achievements change.
     */
    val updates: Observable<ProgressAchievementsEvent>

    fun fetchAchievementsSummary(): Single<List<AchievementSummary>>

    fun fetchMyFirstStepsAchievementDetails(): Maybe<MyFirstStepsDetails>

    fun fetchChallengeCollection(): Maybe<List<Challenge>>

    fun fetchAllChallengeAchievementsByTrip(tripUUID: UUID): Single<List<Challenge>>

    fun fetchSetAGoalAchievementDetails(): Maybe<SetAGoalDetails>

    fun fetchAllAchievementsForCollection(collectionUUID: UUID): Single<List<Achievements>>
}
