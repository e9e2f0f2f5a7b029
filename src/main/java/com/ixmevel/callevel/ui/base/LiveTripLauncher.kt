package com.ixmevel.callevel.ui.base

import android.app.Activity

/**
 * Opens the live trip screen from any activity; the app sets it through [BaseFactory].
 */
interface LiveTripLauncher {
    fun launchLiveTripActivity(callingActivity: Activity)
}
