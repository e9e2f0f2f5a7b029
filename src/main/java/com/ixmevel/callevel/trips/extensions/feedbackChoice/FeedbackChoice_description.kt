/*
 * Exposes the choice's getDisplayStringRes() result as a Kotlin property.
 */
package com.ixmevel.callevel.trips.extensions.feedbackChoice

import com.ixmevel.callevel.trips.model.FeedbackChoice

val FeedbackChoice.displayStringRes: Int
    get() = getDisplayStringRes()
