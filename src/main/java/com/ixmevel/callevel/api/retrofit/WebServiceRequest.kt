package com.ixmevel.callevel.api.retrofit

import android.content.Context
import com.ixmevel.callevel.web.retrofit.RKWebClient

/**
 * Builds the Retrofit interface [service] of the web API through [RKWebClient], so each call
 * carries the headers and parameters of its request interceptor.
 */
open class WebServiceRequest<T>(
    private val applicationContext: Context,
    private val service: Class<T>
) {
    fun buildRequest(webServiceConfig: WebServiceConfig): T {
        val client = RKWebClient(applicationContext)
        webServiceConfig.interceptorList.forEach { client.addDebugInterceptor(it) }
        return client.buildRequest(service, webServiceConfig.shouldAddTypeAdapters)
    }
}
