package com.ixmevel.callevel.challenges.data.api

import com.ixmevel.callevel.api.responses.CreateUserChallengeResponse
import com.ixmevel.callevel.api.responses.PullChallengesResponse
import com.ixmevel.callevel.api.responses.PushChallengeEventsResponse
import com.ixmevel.callevel.challenges.data.api.response.ChallengeProgressResult
import com.ixmevel.callevel.challenges.data.api.response.PullChallengeDetailsResponse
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
 * The challenge endpoints of the web service, as RKWebService declares them for the older
 * challenge code.
 */
interface ChallengesApi {

    /**
     * POST deviceApi/pullChallenges: the challenges of a country and the ones the device already
     * holds, changed since lastSyncDate (epoch milliseconds).
     */
    @FormUrlEncoded
    @POST("deviceApi/pullChallenges")
    fun pullChallenges(
        @Field("countryCode") countryCode: String?,
        @Field("challengeIds") challengeParams: JSONArray,
        @Field("lastSyncDate") lastSyncParam: Long,
        @Field("challengeTypes") challengeTypes: String
    ): Call<PullChallengesResponse>

    /**
     * POST deviceApi/pushChallengeEvents: the events not sent yet; the answer holds their new ids
     * in the order they were sent.
     */
    @FormUrlEncoded
    @POST("deviceApi/pushChallengeEvents")
    fun pushChallengeEvents(@Field("events") events: JSONArray): Call<PushChallengeEventsResponse>

    /**
     * GET deviceApi/pullChallengeProgressData: the progress of a challenge for a JSON array of
     * trigger ids.
     */
    @GET("deviceApi/pullChallengeProgressData")
    fun getChallengeProgress(
        @Query("challengeId") challengeId: String,
        @Query("triggerIds") triggerIds: String
    ): Single<ChallengeProgressResult>

    /**
     * POST deviceApi/inviteChallengeUsers: user ids and e-mail addresses as JSON array strings.
     */
    @FormUrlEncoded
    @POST("deviceApi/inviteChallengeUsers")
    fun sendGroupChallengeInvites(
        @Field("challengeId") challengeId: String,
        @Field("userIds") idString: String,
        @Field("emails") emailString: String
    ): Single<WebServiceResponse>

    /**
     * POST deviceApi/createUserChallenge: the creation stubs as JSON strings by stub id.
     */
    @FormUrlEncoded
    @POST("deviceApi/createUserChallenge")
    fun createGroupChallenge(@Field("challenges") challengeJson: Map<String, String>): Single<CreateUserChallengeResponse>

    /**
     * POST deviceApi/pullChallengeDetails: one challenge, with its triggers, by id.
     */
    @FormUrlEncoded
    @POST("deviceApi/pullChallengeDetails")
    fun pullChallengeDetails(@Field("challengeId") challengeId: String): Single<PullChallengeDetailsResponse>

    /**
     * POST deviceApi/setCommunicationSetting: one communication setting (settingKey) of an object,
     * such as a challenge's notifications, for the user.
     */
    @FormUrlEncoded
    @POST("deviceApi/setCommunicationSetting")
    fun setCommunicationSetting(
        @Field("objectId") objectId: String,
        @Field("userId") userId: Int,
        @Field("settingKey") settingKey: Int,
        @Field("settingValue") settingValue: Boolean
    ): Single<WebServiceResponse>
}
