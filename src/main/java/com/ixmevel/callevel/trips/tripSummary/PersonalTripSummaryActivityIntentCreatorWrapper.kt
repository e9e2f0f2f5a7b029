package com.ixmevel.callevel.trips.tripSummary

import android.content.Context
import android.content.Intent

/**
 * Creates intents necessary to launch PersonalTripSummaryActivity.
 *
 * @param context The context from which the intent can be created.
 */
internal class PersonalTripSummaryActivityIntentCreatorWrapper(private val context: Context) :
    PersonalTripSummaryActivityIntentCreator {

    /**
     * Create an intent for PersonalTripSummaryActivity
     */
    override fun createIntent(): Intent {
        // Explicit intent for the activity, carrying no extras.
        return Intent(context, PersonalTripSummaryActivity::class.java)
    }

    /**
     * Create a PersonalTripSummaryActivity intent with modal suppression
     */
    override fun createIntentWithModalSuppression(): Intent {
        // Delegates to the activity's own factory; this wrapper adds no extras of its own.
        return PersonalTripSummaryActivity.getIntentWithModalSuppression(context)
    }
}
