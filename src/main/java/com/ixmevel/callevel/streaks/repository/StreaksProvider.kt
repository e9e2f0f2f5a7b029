/*
 * Declares the streak data source: current stats for a streak type, and a streak's history from a
 * given timestamp, both as RxJava Singles. newInstance wires the default implementation to the web
 * service and the two object mappers.
 */
package com.ixmevel.callevel.streaks.repository

import android.content.Context

import com.ixmevel.callevel.api.retrofit.WebServiceFactory
import com.ixmevel.callevel.streaks.data.StreakHistory
import com.ixmevel.callevel.streaks.data.StreakStats
import com.ixmevel.callevel.streaks.data.StreakType
import com.ixmevel.callevel.streaks.repository.mappers.StreakHistoryDtoToDomainMapper
import com.ixmevel.callevel.streaks.repository.mappers.StreakStatsDtoToDomainMapper

import io.reactivex.Single

interface StreaksProvider {
    fun getStreakStats(type: StreakType): Single<StreakStats>
    fun getStreakHistory(streak: StreakStats, fromTimestamp: Long?): Single<StreakHistory>

    companion object {

        @JvmStatic
        fun newInstance(context: Context): StreaksProvider {
            // Only the application context reaches the web service factory, not the context passed
            // in.
            return StreaksProviderImpl(
                WebServiceFactory.getRKWebService(context.applicationContext),
                StreakStatsDtoToDomainMapper,
                StreakHistoryDtoToDomainMapper
            )
        }
    }
}
