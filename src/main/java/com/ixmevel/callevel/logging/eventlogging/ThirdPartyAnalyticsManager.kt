/*
 * Contract for an analytics backend: it logs named events and sets user properties and the user
 * id.
 */
package com.ixmevel.callevel.logging.eventlogging

interface ThirdPartyAnalyticsManager {

    fun log(eventName: String, map: Map<String, Any>?)

    fun set(property: String, value: String)

    fun setUserId(userId: String)
}
