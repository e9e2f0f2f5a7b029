/*
 * Maps each feedback choice to the face drawable shown for it; NONE yields 0, which is not a valid
 * resource ID.
 */
package com.ixmevel.callevel.trips.extensions.feedbackChoice

import com.ixmevel.callevel.trips.R
import com.ixmevel.callevel.trips.model.FeedbackChoice

val FeedbackChoice.displayDrawableRes: Int
    get() = when (this) {
        FeedbackChoice.NONE -> 0
        FeedbackChoice.BAD -> R.drawable.ic_face_injured
        FeedbackChoice.NEUTRAL -> R.drawable.ic_face_smile
        FeedbackChoice.GREAT -> R.drawable.ic_face_woo
        FeedbackChoice.NOT_GREAT -> R.drawable.ic_face_frown
        FeedbackChoice.GOOD -> R.drawable.ic_face_happy
    }
