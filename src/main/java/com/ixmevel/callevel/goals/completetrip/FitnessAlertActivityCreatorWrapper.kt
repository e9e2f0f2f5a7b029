package com.ixmevel.callevel.goals.completetrip

import android.content.Context
import android.content.Intent
import com.ixmevel.callevel.alerts.FitnessAlertActivity

/**
 * Wrapper for [FitnessAlertActivity], the activity for interacting with fitness alerts
 */
internal class FitnessAlertActivityCreatorWrapper(private val context: Context) : FitnessAlertActivityIntentCreator {
    /**
     * Each call returns a new explicit Intent for FitnessAlertActivity, so callers can add extras
     * freely.
     */
    override fun createIntent() = Intent(context, FitnessAlertActivity::class.java)
}
