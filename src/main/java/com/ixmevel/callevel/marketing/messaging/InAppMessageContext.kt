package com.ixmevel.callevel.marketing.messaging

/**
 * Where the app offers to show a marketing in-app message: at app open, or after a run is saved.
 */
enum class InAppMessageContext {
    APP_OPEN,
    POST_RUN
}
