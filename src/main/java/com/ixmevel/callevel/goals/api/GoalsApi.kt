package com.ixmevel.callevel.goals.api

import com.ixmevel.callevel.api.UpdatedGoalIdsResult
import com.ixmevel.callevel.api.responses.PushGoalsResponse
import com.ixmevel.callevel.core.network.response.WebServiceResponse
import io.reactivex.Single
import org.json.JSONArray
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The goal endpoints of the web service, as RKWebService declares them for the older sync tasks.
 */
interface GoalsApi {

    /**
     * GET deviceApi/getUpdatedGoalIds: the goals changed on the server since lastSyncTime (epoch
     * milliseconds as a string), limited to the given JSON array of goal type numbers.
     */
    @GET("deviceApi/getUpdatedGoalIds")
    fun getUpdateGoalIds(
        @Query("lastSyncTime") numericalDateString: String,
        @Query("goalTypes") goalTypes: String
    ): Call<UpdatedGoalIdsResult>

    /**
     * GET deviceApi/getGoalList: the full goals for a JSON array of goal uuids.
     */
    @GET("deviceApi/getGoalList")
    fun getGoalList(@Query("jsonGoalIds") goalIdsJsonString: String): Call<GoalListResult>

    /**
     * POST deviceApi/pushGoalsList: added or modified goals and deleted goal uuids.
     */
    @FormUrlEncoded
    @POST("deviceApi/pushGoalsList")
    fun pushGoalsList(
        @Field("addedOrModifiedGoals") addedOrModifiedGoals: JSONArray,
        @Field("deletedGoals") deletedGoals: JSONArray
    ): Call<PushGoalsResponse>

    /**
     * POST deviceApi/deleteGoals: deletes one goal on the server.
     */
    @FormUrlEncoded
    @POST("deviceApi/deleteGoals")
    fun deleteGoal(@Field("goalUuid") goalUuid: String): Single<WebServiceResponse>

    /**
     * GET deviceApi/getGoalInsight: the server's insight for one goal, read for its remaining
     * weekly target.
     */
    @GET("deviceApi/getGoalInsight")
    suspend fun getGoalInsight(@Query("goalUuid") goalUuid: String): GoalInsightResponse
}
