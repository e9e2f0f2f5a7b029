package com.ixmevel.callevel.billing.api

import com.ixmevel.callevel.api.responses.PurchaseVerificationResponse
import com.ixmevel.callevel.core.network.response.WebServiceResponse
import io.reactivex.Maybe
import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * The billing module's calls to the app's web API. The trial and upsell calls use the paths that
 * RKWebService gives them; the first commit names no path for the Go access and Go comp calls,
 * so they are named after the calls.
 */
interface BillingApi {
    @GET("deviceApi/90dayGo")
    fun giveGoTrial(): Single<WebServiceResponse>

    @GET("deviceApi/giveGoAccess")
    fun giveGoAccess(): Single<WebServiceResponse>

    @GET("deviceApi/oneAsicsGoComp")
    fun getOneAsicsGoComp(): Maybe<OneAsicsGoCompResponse>

    @FormUrlEncoded
    @POST("deviceApi/discountedUpsellShown")
    fun notifyDiscountUpsellShown(@Field("upsellName") upsellName: String): Single<WebServiceResponse>

    /**
     * Verifies a Play purchase (or a comp) on the server, with the fields of
     * PurchaseVerificationRequest.requestFieldMap(). No path is named in the first commit, so it
     * is named after the call.
     */
    @FormUrlEncoded
    @POST("deviceApi/verifyPurchase")
    fun verifyPurchase(@FieldMap fields: Map<String, String>): Single<PurchaseVerificationResponse>
}
