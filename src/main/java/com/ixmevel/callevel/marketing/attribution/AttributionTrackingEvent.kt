package com.ixmevel.callevel.marketing.attribution

/**
 * Events the app reports to the attribution service, under the names that service expects.
 */
enum class AttributionTrackingEvent(private val value: String) {
    PURCHASE("af_purchase"),
    COMPLETE_REGISTRATION("af_complete_registration");

    fun analyticsValue(): String = value
}
