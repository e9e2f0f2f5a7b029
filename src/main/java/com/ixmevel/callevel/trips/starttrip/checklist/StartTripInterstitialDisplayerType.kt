/*
 * UI actions a checklist item can trigger when it fails; StartTripInterstitialDisplayer shows them
 * as dialogs and settings screens.
 */
package com.ixmevel.callevel.trips.starttrip.checklist

import com.ixmevel.callevel.dialog.AudioCuesDialogFragment
import com.ixmevel.callevel.dialog.GpsTimeoutDialogFragment

interface StartTripInterstitialDisplayerType {
    fun showAudioCuesWarning(listener: AudioCuesDialogFragment.ResponseListener)
    fun showBatterySaveDialog()
    fun showGpsWarning(listener: GpsTimeoutDialogFragment.ResponseListener)
    fun showSystemSettings()
    fun showTrackingNotificationBlockedWarning()
}
