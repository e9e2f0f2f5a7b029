package com.ixmevel.callevel.services

/**
 * Simple interface representing the minimal information the RKAttributionService needs to be able to
 * update in underlying app preferences.
 */
interface RKAttributionPreferenceManager {
    /**
     * Records the deferred deep link value in the app's preferences.
     */
    fun setDeferredDeeplink(value: String)
}
