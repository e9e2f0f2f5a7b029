package com.ixmevel.callevel.loyalty.api

import android.content.Context
import com.ixmevel.callevel.api.retrofit.WebServiceConfig
import com.ixmevel.callevel.api.retrofit.WebServiceRequest

/**
 * Builds the loyalty API for the current environment; reset() drops it (on logout and when the
 * environment changes).
 */
object LoyaltyApiFactory {

    private var loyaltyApiRequest: LoyaltyApiRequest? = null

    @JvmStatic
    fun getLoyaltyApi(context: Context): LoyaltyApi {
        val request = loyaltyApiRequest ?: LoyaltyApiRequest(context.applicationContext).also { loyaltyApiRequest = it }
        return request.buildRequest(WebServiceConfig())
    }

    fun reset() {
        loyaltyApiRequest = null
    }

    private class LoyaltyApiRequest(applicationContext: Context) :
        WebServiceRequest<LoyaltyApi>(applicationContext, LoyaltyApi::class.java)
}
