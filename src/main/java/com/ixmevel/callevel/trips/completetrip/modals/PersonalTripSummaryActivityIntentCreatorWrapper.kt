/*
 * Creates a plain explicit intent for the personal trip summary screen from the context held at
 * construction, with no extras attached here.
 */
package com.ixmevel.callevel.trips.completetrip.modals

import android.content.Context
import android.content.Intent
import com.ixmevel.callevel.trips.tripSummary.PersonalTripSummaryActivity

/**
 * Wrapper class for generating an intent for the [PersonalTripSummaryActivity]
 */
internal class PersonalTripSummaryActivityIntentCreatorWrapper(private val context: Context) : PersonalTripSummaryActivityIntentCreator {
    override fun createIntent() = Intent(context, PersonalTripSummaryActivity::class.java)

}
