/*
 * Retrofit declarations for the achievements endpoints. Each call returns a Single that sends its
 * request only when it is subscribed. The paths are relative, so they resolve against whatever
 * base URL the building request uses.
 */
package com.ixmevel.callevel.achievements.api

import com.ixmevel.callevel.achievements.models.response.AchievementCollectionResponse
import com.ixmevel.callevel.achievements.models.response.AchievementDetailsResponse
import com.ixmevel.callevel.achievements.models.response.AchievementsSummaryResponse
import com.ixmevel.callevel.achievements.models.response.AllAchievementsResponse
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * The achievements endpoints of the app's web API; each answer comes through its response's own
 * deserializer.
 */
interface AchievementsApi {
    @GET("deviceApi/achievements/summary")
    fun getAchievementsSummary(): Single<AchievementsSummaryResponse>

    @GET("deviceApi/achievements")
    fun getAllAchievements(): Single<AllAchievementsResponse>

    /**
     * Retrofit URL-encodes the collectionUUID it substitutes into the path. Callers pass the UUID
     * as a string.
     */
    @GET("deviceApi/achievements/collections/{collectionUUID}")
    fun getAchievementsCollection(@Path("collectionUUID") collectionUUID: String): Single<AchievementCollectionResponse>

    /**
     * This takes the same path prefix as the summary endpoint, so the achievementUUID fills the
     * last segment.
     */
    @GET("deviceApi/achievements/{achievementUUID}")
    fun getAchievementDetails(@Path("achievementUUID") achievementUUID: String): Single<AchievementDetailsResponse>
}
