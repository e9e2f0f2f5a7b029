package com.ixmevel.callevel.api.sso

import com.google.gson.annotations.SerializedName
import io.reactivex.Maybe
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Asks the web API for a signed-in (SSO) form of a partner url.
 */
interface SsoApi {
    @GET("deviceApi/ssoAuthenticatedUrl")
    fun getSsoAuthenticatedUrlRx(@Query("url") url: String): Maybe<SsoAuthenticatedUrlResponse>
}

data class SsoAuthenticatedUrlResponse(
    @SerializedName("resultCode")
    val resultCode: Int,
    @SerializedName("url")
    val url: String
)
