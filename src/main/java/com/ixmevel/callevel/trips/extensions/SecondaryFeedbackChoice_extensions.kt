/*
 * Gives the choice's getNameRes() and getAnalyticName() results Kotlin property syntax, each
 * returned unchanged.
 */
package com.ixmevel.callevel.trips.extensions

import com.ixmevel.callevel.trips.model.SecondaryFeedbackChoice

val SecondaryFeedbackChoice.nameRes: Int
    get() = getNameRes()

val SecondaryFeedbackChoice.analyticName: String
    get() = getAnalyticName()
