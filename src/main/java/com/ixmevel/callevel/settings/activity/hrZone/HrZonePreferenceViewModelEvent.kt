package com.ixmevel.callevel.settings.activity.hrZone

import com.ixmevel.callevel.logging.analytics.PurchaseChannel

/**
 * What the heart rate zone preference's view model asks its view to do.
 */
sealed interface HrZonePreferenceViewModelEvent {
    /**
     * Refresh the subtitle: the max heart rate for a subscriber, the upsell text otherwise.
     */
    data class UpdateUI(val isSubscribed: Boolean, val maxHeartRate: Int) : HrZonePreferenceViewModelEvent

    data class LaunchPaywall(val purchaseChannel: PurchaseChannel) : HrZonePreferenceViewModelEvent

    data object LaunchHrZoneSettings : HrZonePreferenceViewModelEvent
}
