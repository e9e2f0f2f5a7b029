/*
 * Defines paywall analytics action events. Each nested data class fixes an event name and turns
 * its constructor arguments into labelled property pairs handed up to its base event type.
 */
package com.ixmevel.callevel.billing.paywall.analytics

import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventCategory
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties

/**
 * Events built directly from this class are filed under the Action category. The nested events
 * extend ActionEventNameAndProperties instead, so they are not subclasses of this class.
 */
open class PaywallActionEventNameAndProperties(
    name: String,
    vararg propertyPairs: Pair<String, Any?>
) : EventNameAndProperties(
    name,
    EventCategory.Action,
    *propertyPairs
) {

    /**
     * Values are typed Any? and may be null. Being data class fields, they also decide equals and
     * hashCode between two instances.
     */
    data class GoSubPurchaseFlowCompleted(
        private val purchaseChannel: Any?,
        private val purchaseSuccessful: Any?,
        private val productId: Any?
    ) : ActionEventNameAndProperties(
        name = "Go Sub Purchase Flow Completed",
        "Purchase Channel" to purchaseChannel,
        "Purchase Successful" to purchaseSuccessful,
        "Product ID" to productId
    )

    /**
     * Depth is passed as the given String label, with no numeric conversion.
     */
    data class OnboardingPaywallScrollDepthReached(
        private val depth: String
    ) : ActionEventNameAndProperties(
        name = "Onboarding Paywall Scroll Depth Reached",
        "Scroll Depth Reached" to depth
    )

    /**
     * Same "Purchase Channel" key as the purchase-flow events.
     */
    data class PaywallButtonPressed(
        private val buttonClicked: Any?,
        private val purchaseChannel: Any?,
        private val paywallStyle: Any?
    ) : ActionEventNameAndProperties(
        name = "Paywall Button Pressed",
        "Button Clicked" to buttonClicked,
        "Purchase Channel" to purchaseChannel,
        "Paywall Style" to paywallStyle
    )

    /**
     * Takes the same properties as the completed event except purchase success.
     */
    data class GoSubPurchaseFlowStarted(
        private val purchaseChannel: Any?,
        private val productId: Any?
    ) : ActionEventNameAndProperties(
        name = "Go Sub Purchase Flow Started",
        "Purchase Channel" to purchaseChannel,
        "Product ID" to productId
    )

}
