package com.ixmevel.callevel.marketing.messaging

/**
 * What the marketing manager reports about its in-app messages.
 */
sealed class MarketingManagerEvent {
    object InAppMessageDisplayed : MarketingManagerEvent()
    object InAppMessageDismissed : MarketingManagerEvent()
}
