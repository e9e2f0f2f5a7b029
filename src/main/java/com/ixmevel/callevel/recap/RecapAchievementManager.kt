package com.ixmevel.callevel.recap

import io.reactivex.Single
import java.util.Date

/**
 * The achievements a weekly recap lists.
 */
interface RecapAchievementManager {
    /**
     * The achievements completed between [startDate] and [endDate], both inclusive.
     */
    fun getAchievementsForTimePeriod(startDate: Date, endDate: Date): Single<List<RecapAchievement>>
}
