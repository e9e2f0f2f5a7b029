/*
 * Fetches streak stats and history from the web service and maps the responses to domain objects,
 * subscribing on the io scheduler. A stats call never fails downstream: any error becomes a fixed
 * error object, and an empty stats list becomes a fixed empty object. A history call skips the
 * network when no start timestamp is given, and otherwise passes errors on to the subscriber.
 */
package com.ixmevel.callevel.streaks.repository

import com.ixmevel.callevel.core.network.WebServiceResult
import com.ixmevel.callevel.api.retrofit.RKWebService
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.streaks.data.StreakHistory
import com.ixmevel.callevel.streaks.data.StreakStats
import com.ixmevel.callevel.streaks.data.StreakType
import com.ixmevel.callevel.streaks.repository.mappers.StreakHistoryDtoToDomainMapper
import com.ixmevel.callevel.streaks.repository.mappers.StreakStatsDtoToDomainMapper

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.util.Date
import java.util.UUID

internal class StreaksProviderImpl(
    private val api: RKWebService,
    private val statsMapper: StreakStatsDtoToDomainMapper,
    private val historyMapper: StreakHistoryDtoToDomainMapper
) : StreaksProvider {
    /**
     * Both sentinels have the same zero values and differ only in UUID, so only the id tells an
     * empty result from a failed one.
     */
    companion object {
        val streakStatsEmptyObject =
            StreakStats(UUID.fromString("820e9079-4146-4a1b-99a8-f447b9b46ea3"), 0, 0)
        val streakStatsErrorObject =
            StreakStats(UUID.fromString("3d0ce754-8ea2-480f-9bdf-38003866ffd0"), 0, 0)
    }

    override fun getStreakStats(type: StreakType): Single<StreakStats> {
        // Sends the current epoch milliseconds and the type's toString. A non-success code, a
        // mapping failure or a network error all get logged in doOnError and are replaced by
        // streakStatsErrorObject. Only the first stats entry is mapped.
        return api.fetchStreakStats(Date().time, type.toString())
            .map { statsDto ->
                    if(statsDto.resultCode != WebServiceResult.Success.resultCode) {
                        throw Exception("Streak stats API responded with ${statsDto.resultCode} result code")
                    } else {
                        if (statsDto.data.stats.isEmpty()) {
                            logE(this, "StreakStats API returned empty stats for type: $type responsePayload: ${statsDto.data} responseCode: ${statsDto.resultCode}")
                            return@map streakStatsEmptyObject
                        }
                        return@map statsMapper.mapItem(statsDto.data.stats.first(), Unit)
                    }
            }.doOnError { e ->
                logE(this, "Error fetching streak stats", e)
            }.onErrorReturnItem(streakStatsErrorObject)
            .subscribeOn(Schedulers.io())
    }

    override fun getStreakHistory(
        streak: StreakStats,
        fromTimestamp: Long?
    ): Single<StreakHistory> {
        // A null start returns an empty history with a null second field at once, with no request
        // and no scheduler switch.
        if (fromTimestamp == null) {
            return Single.just(StreakHistory(emptyList(), null))
        }

        // There is no error fallback here: a non-success code is logged and then thrown, so the
        // Single errors.
        return api.fetchStreakHistory(streak.userStreakUuid.toString(), fromTimestamp)
            .map { historyDto ->
                if (historyDto.resultCode != WebServiceResult.Success.resultCode) {
                    logE(this, "StreakHistory API returned empty response - responsePayload: ${historyDto.data} responseCode: ${historyDto.resultCode}")
                    throw Exception("Streaks history API responded with ${historyDto.resultCode} result code")
                } else {
                    return@map historyMapper.mapItem(historyDto.data, Unit)
                }
            }.subscribeOn(Schedulers.io())

    }
}
