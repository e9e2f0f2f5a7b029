/*
 * Callback for taps on the two subscription buttons.
 */
package com.ixmevel.callevel.eliteSignup

interface EliteSignupButtonsDelegate {
    fun onMonthlyClicked()
    fun onYearlyClicked()
}
