/*
 * Lists the calls the holiday paywall view makes into its presenter. These are three lifecycle
 * steps, the button handlers, and forwarding of activity results.
 */
package com.ixmevel.callevel.eliteSignup

import android.content.Intent

interface HolidayPaywallPresenterType {
    fun onCreate()
    fun onStart()
    fun onStop()

    fun handleCloseButtonPressed()
    fun handleSkipButtonPressed()
    fun handleYearlyButtonPressed()
    fun handleMonthlyButtonPressed()

    fun handlePrivacyPolicyButtonPressed()
    fun handleTermsOfServiceButtonPressed()

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean
}
