package com.ixmevel.callevel.billing.go.service

import android.app.Activity
import android.content.Intent

/**
 * Where the Go comp screen's buttons lead: the training tab or the start screen (intents that the
 * app gives the billing module).
 */
class OneAsicsGoCompNavHelper(
    private val startScreenIntent: Intent,
    private val trainingTabIntent: Intent
) {
    fun navigateToTrainingTab(activity: Activity) = activity.startActivity(trainingTabIntent)

    fun navigateToStartScreen(activity: Activity) = activity.startActivity(startScreenIntent)
}
