package com.ixmevel.callevel.guidedWorkouts.repository

import com.ixmevel.callevel.web.retrofit.RKWebClient
import com.ixmevel.callevel.api.retrofit.RKWebService

/**
 * Default implementation of the [CalleVelWebServiceProvider] interface using [RKWebClient].
 */
internal class RKWebClientCalleVelWebServiceProvider(
    private val rkWebClient: RKWebClient
) : CalleVelWebServiceProvider {

    /**
     * @return [RKWebService]
     */
    override fun getService(): RKWebService = rkWebClient.buildRequest()
}
