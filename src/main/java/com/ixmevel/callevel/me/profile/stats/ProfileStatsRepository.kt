/*
 * Declares the profile stats data source: date ranges for recent weeks, months and years, saved
 * selections, and stats loaded per time frame and activity type.
 */
package com.ixmevel.callevel.me.profile.stats

import com.ixmevel.callevel.preference.utils.DateRange
import com.ixmevel.callevel.trips.model.PersonalTotalStat
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

interface ProfileStatsRepository {
    fun getLastSixWeeksDates(): List<DateRange>
    fun getLastSixMonthsDates(): List<DateRange>
    /**
     * Year ranges arrive through a Single, while week and month ranges are returned directly.
     */
    fun lastNYearsDates(): Single<List<DateRange>>
    fun saveSelectedStats(values: Metrics)
    fun getSelectedStatsMetrics(): Metrics
    /**
     * The result is keyed first by time tab, then by the Int activity type.
     */
    fun loadPersonalStats(): Single<Map<StatsTabEnum, Map<Int, List<StatEntry>>>>
    suspend fun getThisAndLastWeekStats(): ThisAndLastWeekProfileStatsResult
    fun getSelectedTabStats(
        selectedTimeFrame: StatsTabEnum,
        selectedActivityType: Int
    ): Single<List<PersonalTotalStat>>

    fun getCacheInvalidatedObservable(): Observable<Unit>
    fun clearMemoryCache(): Completable
}
