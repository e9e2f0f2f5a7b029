package com.ixmevel.callevel.dialog

/**
 * Receives the outcome of the tracking-notification dialog; each method is called after the tap is
 * logged.
 */
interface TrackingNotificationBlockedInterface {
    /**
     * Delegate method called when the TrackingNotificationBlockedDialogFragment is cancelled
     */
    fun cancelTrackingNotificationBlockedDialogFragment(result: TrackingNotificationBlockedDialogFragment.TrackingNotificationDialogResult)

    /**
     * Delegate method called when the TrackingNotificationBlockedDialogFragment is completed
     */
    fun completeTrackingNotificationBlockedDialogFragment(result: TrackingNotificationBlockedDialogFragment.TrackingNotificationDialogResult)
}
