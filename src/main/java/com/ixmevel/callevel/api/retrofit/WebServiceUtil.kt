package com.ixmevel.callevel.api.retrofit

import android.content.Context
import com.google.gson.GsonBuilder
import com.ixmevel.callevel.core.network.response.WebServiceResponse
import com.ixmevel.callevel.web.retrofit.RKWebClient
import io.reactivex.Single
import io.reactivex.functions.Function

/**
 * Shared pieces of the web API client: the Gson setup, the result-code check and the HTTP cache.
 */
object WebServiceUtil {

    @JvmStatic
    fun gsonBuilder(): GsonBuilder = RKWebClient.gsonBuilder()

    @JvmStatic
    fun <T : WebServiceResponse> webResultValidationSingle(): Function<T, Single<T>> =
        RKWebClient.webResultValidationSingle()

    @JvmStatic
    fun clearCache(context: Context) {
        RKWebClient.clearCache()
    }
}
