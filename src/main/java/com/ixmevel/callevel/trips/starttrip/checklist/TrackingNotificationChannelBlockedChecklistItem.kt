package com.ixmevel.callevel.trips.starttrip.checklist

import com.ixmevel.callevel.ui.notifications.NotificationChannelManagerType
import com.ixmevel.callevel.preference.RKPreferenceManager

internal class TrackingNotificationChannelBlockedChecklistItem(processor: ChecklistItemProcessor,
                                                      private val notificationChannelManager: NotificationChannelManagerType,
                                                      private val rkPreferenceManager: RKPreferenceManager,
                                                      private val startTripInterstitialDisplayer: StartTripInterstitialDisplayerType) : StartTripChecklistItem(processor) {
    override val needsChecks = true
    /**
     * Passes when the "CalleVelService" channel is not blocked. It also passes once the
     * blocked-channel dialog has been seen, so this check stops at most one trip start.
     */
    override val passesChecks: Boolean
        get() = !notificationChannelManager.hasUserBlockedChannel("CalleVelService") || rkPreferenceManager.hasSeenTrackingNotificationBlockedDialog

    /**
     * Always blocks this attempt. Showing the warning marks it as seen, so the next attempt passes
     * this check.
     */
    override fun handleFailure(): StartTripChecklistItemResult {
        startTripInterstitialDisplayer.showTrackingNotificationBlockedWarning()
        return StartTripChecklistItemResult.BLOCK
    }
}
