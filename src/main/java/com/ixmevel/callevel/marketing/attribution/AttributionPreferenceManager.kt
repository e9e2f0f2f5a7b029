package com.ixmevel.callevel.marketing.attribution

/**
 * This interface is used in the Marketing module to manage the redirection to specific screens inside the CalleVel Application
 * through a stored deferred deep link.
 */
interface AttributionPreferenceManager {
    /**
     * Gets the stored deferred deep link
     */
    fun deferredDeeplink(): String?

    /**
     * Stores the deferred deep link
     */
    fun setDeferredDeeplink(value: String)
}
