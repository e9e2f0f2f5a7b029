/*
 * Builds the web API services, each from a request class given the application context rather than
 * the caller's context.
 */
package com.ixmevel.callevel.api.retrofit

import android.content.Context

/**
 * Entry point for the web API services.
 */
object WebServiceFactory {

    /**
     * Only this getter accepts a config. The default one registers the shared type adapters and
     * adds no extra interceptors.
     */
    @JvmStatic
    @JvmOverloads
    fun getRKWebService(context: Context, webServiceConfig: WebServiceConfig = WebServiceConfig()): RKWebService =
        WebServiceRequest(context.applicationContext, RKWebService::class.java).buildRequest(webServiceConfig)

    @JvmStatic
    fun getShoeWebService(context: Context): ShoeTrackerWebService =
        ShoeTrackerWebServiceRequest(context.applicationContext).buildRequest(WebServiceConfig())

    /**
     * Like getShoeWebService, this always builds with the default config.
     */
    @JvmStatic
    fun getAWSWebService(context: Context): AWSWebService =
        AWSWebServiceRequest(context.applicationContext).buildRequest(WebServiceConfig())
}
