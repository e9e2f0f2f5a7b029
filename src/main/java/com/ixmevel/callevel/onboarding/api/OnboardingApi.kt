package com.ixmevel.callevel.onboarding.api

import com.ixmevel.callevel.core.network.response.WebServiceResponse
import io.reactivex.Single
import org.json.JSONObject
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * The web service endpoints that onboarding calls.
 */
interface OnboardingApi {

    /**
     * GET deviceApi/90dayGo: the Go trial of a new account; its details tell whether it was comped.
     */
    @GET("deviceApi/90dayGo")
    fun giveGoTrial(): Single<WebServiceResponse>

    /**
     * POST deviceApi/updatePromotionalOptIns: the e-mail opt-ins chosen in onboarding.
     */
    @FormUrlEncoded
    @POST("deviceApi/updatePromotionalOptIns")
    fun updatePromotionalOptIns(
        @Field("subscribePromotional") subscribePromotional: Boolean,
        @Field("subscribeHealthDataEmails") subscribeHealthDataEmails: Boolean,
        @Field("subscribeLocationDataEmails") subscribeLocationDataEmails: Boolean
    ): Single<WebServiceResponse>

    /**
     * POST deviceApi/saveDataForRecommendations: the answers (signup reasons) that recommendations
     * are made from, as one JSON object.
     */
    @FormUrlEncoded
    @POST("deviceApi/saveDataForRecommendations")
    fun saveDataForRecommendations(@Field("data") data: JSONObject): Single<WebServiceResponse>
}
