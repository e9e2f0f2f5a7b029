package com.ixmevel.callevel.guidedWorkouts.repository

import com.ixmevel.callevel.web.retrofit.RKWebClient
import com.ixmevel.callevel.web.retrofit.CalleVelWebService

/**
 * Default implementation of the [CalleVelWebServiceProvider] interface using [RKWebClient].
 */
internal class RKWebClientCalleVelWebServiceProvider(
    private val rkWebClient: RKWebClient
) : CalleVelWebServiceProvider {

    /**
     * @return [CalleVelWebService]
     */
    override fun getService(): CalleVelWebService = rkWebClient.buildRequest()
}
