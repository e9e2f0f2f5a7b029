package com.ixmevel.callevel.goals.completetrip

import android.content.Intent

/**
 * Simple interface to provide a [FitnessAlertActivity] intent to this module.
 */
interface FitnessAlertActivityIntentCreator {
    /**
     * Creates the [Intent] for launching a [FitnessAlertActivity]
     */
    fun createIntent(): Intent
}
