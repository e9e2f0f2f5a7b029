/*
 * Exposes the choice's getValue() result as a Kotlin property, unchanged.
 */
package com.ixmevel.callevel.trips.extensions.feedbackChoice

import com.ixmevel.callevel.trips.model.FeedbackChoice

val FeedbackChoice.value: Int
    get() = getValue()
