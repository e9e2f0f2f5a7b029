package com.ixmevel.callevel.audioCoaching.repository

import com.ixmevel.callevel.web.retrofit.CalleVelWebService

/**
 * Class that provides a CalleVelWebService instance
 */
interface CalleVelWebServiceProvider {

    /**
     * Returns the CalleVelWebService to use. Implementations decide whether it is reused.
     */
    fun getService(): CalleVelWebService
}
