package com.ixmevel.callevel.audioCoaching.repository

import com.ixmevel.callevel.web.retrofit.RKWebClient
import com.ixmevel.callevel.api.retrofit.RKWebService

/**
 * A provider for run keeper web services that retrieves it by using an instance of [RKWebClient]
 */
private class RKWebClientCalleVelWebServiceProvider(
    private val rkWebClient: RKWebClient
) : CalleVelWebServiceProvider {

    /**
     * Builds a new request on every call; this provider does no caching.
     */
    override fun getService(): RKWebService {
        return rkWebClient.buildRequest()
    }
}
