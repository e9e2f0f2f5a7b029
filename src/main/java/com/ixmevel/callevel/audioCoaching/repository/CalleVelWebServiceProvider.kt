package com.ixmevel.callevel.audioCoaching.repository

import com.ixmevel.callevel.api.retrofit.RKWebService

/**
 * Class that provides a RKWebService instance
 */
interface CalleVelWebServiceProvider {

    /**
     * Returns the RKWebService to use. Implementations decide whether it is reused.
     */
    fun getService(): RKWebService
}
