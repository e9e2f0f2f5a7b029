/*
 * Keeps one BillingApiRequest built on the application context and builds the Retrofit API from it
 * on each call, with a new WebServiceConfig each time. The comp provider is built on that API and
 * on the Go access settings.
 */
package com.ixmevel.callevel.billing.api

import android.content.Context
import com.ixmevel.callevel.api.retrofit.WebServiceConfig
import com.ixmevel.callevel.api.retrofit.WebServiceRequest
import com.ixmevel.callevel.billing.go.service.OneAsicsGoCompProvider
import com.ixmevel.callevel.billing.go.service.OneAsicsGoCompProviderImpl
import com.ixmevel.callevel.preference.PreferencesModule

/**
 * Builds the billing API for the current environment; reset() drops it when the environment
 * changes.
 */
object BillingApiFactory {

    private var billingApiRequest: BillingApiRequest? = null

    @JvmStatic
    fun getBillingApi(context: Context): BillingApi {
        // The request is created on the first call and reused afterwards, until reset() clears it.
        val request = billingApiRequest ?: BillingApiRequest(context.applicationContext).also { billingApiRequest = it }
        return request.buildRequest(WebServiceConfig())
    }

    /**
     * Each call builds a new provider.
     */
    @JvmStatic
    fun getOneAsicsGoCompProvider(context: Context): OneAsicsGoCompProvider =
        OneAsicsGoCompProviderImpl(getBillingApi(context), PreferencesModule.goAccessSettings(context.applicationContext))

    fun reset() {
        billingApiRequest = null
    }

    private class BillingApiRequest(applicationContext: Context) :
        WebServiceRequest<BillingApi>(applicationContext, BillingApi::class.java)
}
