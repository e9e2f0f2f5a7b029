package com.ixmevel.callevel.achievements

import com.ixmevel.callevel.achievements.models.enums.MyFirstStepsMilestoneType
import io.reactivex.Completable
import io.reactivex.Observable
import java.util.Date

/**
 * Records the user's progress in achievements as it happens in the app.
 */
interface AchievementsUpdater {
    /**
     * Emits when the set-a-goal achievement is reached.
     */
    val firstGoalCreated: Observable<ProgressAchievementsEvent.FirstGoalCreated>

    fun markMyFirstStepsMilestoneComplete(myFirstStepsMilestoneType: MyFirstStepsMilestoneType)

    fun markFirstGoalCreated(completionDate: Date)

    /**
     * Refreshes the challenge collection from the server.
     */
    fun syncChallengeCollection(): Completable

    /**
     * Deletes the cached achievement data.
     */
    fun clear()
}
