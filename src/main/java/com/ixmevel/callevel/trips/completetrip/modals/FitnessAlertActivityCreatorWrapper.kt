package com.ixmevel.callevel.trips.completetrip.modals

import android.content.Context
import android.content.Intent
import com.ixmevel.callevel.alerts.FitnessAlertActivity

/**
 * Wrapper class for generating an intent for the [FitnessAlertActivity]
 */
internal class FitnessAlertActivityCreatorWrapper(private val context: Context) : FitnessAlertActivityIntentCreator {
    /**
     * Returns a new explicit intent on every call, so callers can add extras to it.
     */
    override fun createIntent() = Intent(context, FitnessAlertActivity::class.java)
}
