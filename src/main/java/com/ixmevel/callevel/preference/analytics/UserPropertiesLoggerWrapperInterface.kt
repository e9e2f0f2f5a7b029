package com.ixmevel.callevel.preference.analytics

/**
 * Sends the user's properties to third-party analytics.
 */
interface UserPropertiesLoggerWrapperInterface {
    /**
     * @param forceRefresh when set to `false`, only log the properties that have not been collected yet
     */
    fun logUserProperties(forceRefresh: Boolean)
}
