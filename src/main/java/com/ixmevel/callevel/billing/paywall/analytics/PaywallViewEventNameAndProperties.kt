/*
 * Defines paywall screen-view analytics events. The outer type tags events with the View category,
 * while its nested event supplies its own name and property pairs.
 */
package com.ixmevel.callevel.billing.paywall.analytics

import com.ixmevel.callevel.logging.amplitudeEvents.EventCategory
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties

/**
 * Not marked open, so unlike the action counterpart it cannot be subclassed.
 */
class PaywallViewEventNameAndProperties(
    name: String,
    vararg propertyPairs: Pair<String, Any?>
) : EventNameAndProperties(
    name,
    EventCategory.View,
    *propertyPairs
) {
    /**
     * Omitting trialEligibility still passes a Trial Eligibility pair, with a null value.
     */
    data class PaywallViewed(
        private val paywallStyle: Any?,
        private val purchaseChannel: Any?,
        private val trialEligibility: Boolean? = null
    ) : ViewEventNameAndProperties(
        name = "Paywall Viewed",
        "Paywall Style" to paywallStyle,
        "Purchase Channel" to purchaseChannel,
        "Trial Eligibility" to trialEligibility
    )
}
