/*
 * Reports whether Google Fit access is recorded as authorized.
 */
package com.ixmevel.callevel.trips.googleFit

interface GoogleFitAppLaunchTaskSettings {
    val isGoogleFitnessAuthorized: Boolean
}
