package com.ixmevel.callevel.training.adaptiveWorkout.weekly.settings.devices

/**
 * Sent by the device sync settings to their screen.
 */
sealed class DeviceSyncEvent {
    /** Garmin's training sync needs the user's consent on Garmin's sign-in page first. */
    object GoToGarminSSOPage : DeviceSyncEvent()
}
