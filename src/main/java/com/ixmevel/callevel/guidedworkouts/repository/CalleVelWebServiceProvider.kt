package com.ixmevel.callevel.guidedWorkouts.repository

import com.ixmevel.callevel.web.retrofit.CalleVelWebService

/**
 * Provides access to a [CalleVelWebService].
 */
interface CalleVelWebServiceProvider{
    /**
     * @return a [CalleVelWebService].
     */
    fun getService(): CalleVelWebService
}
