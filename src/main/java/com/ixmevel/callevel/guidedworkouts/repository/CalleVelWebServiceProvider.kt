package com.ixmevel.callevel.guidedWorkouts.repository

import com.ixmevel.callevel.api.retrofit.RKWebService

/**
 * Provides access to a [RKWebService].
 */
interface CalleVelWebServiceProvider{
    /**
     * @return a [RKWebService].
     */
    fun getService(): RKWebService
}
