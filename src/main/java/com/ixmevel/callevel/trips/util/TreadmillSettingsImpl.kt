/*
 * Keeps the treadmill choice as a boolean in UserSettings and the tracking mode in
 * CurrentTrackingSettings. Selecting the treadmill also switches tracking to indoor, but a reset
 * clears only the flag and leaves the tracking mode as it is. The observable clears the flag
 * whenever the stored workout id changes.
 */
package com.ixmevel.callevel.trips.util

import com.ixmevel.callevel.core.type.TrackingMode
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.tracking.CurrentTrackingSettings
import io.reactivex.Observable

class TreadmillSettingsImpl(
    private val userSettings: UserSettings,
    private val currentTrackingSettings: CurrentTrackingSettings
) : TreadmillSettings {

    private val treadmillSelectedKey = "treadmillSelected"
    // the key the selected workout's id is stored under (RKPreferenceManager)
    private val workoutIdKey = "workoutID"

    /**
     * distinctUntilChanged drops repeated ids, and skip(1) drops the first distinct one, so only
     * later changes reset. For example, ids 5, 5, 7 become 5, 7; 5 is skipped and 7 triggers a
     * reset. The reset runs only while something subscribes.
     */
    override val treadmillSettingsObservable: Observable<Long> =
        userSettings.getLongObservableForKey(workoutIdKey)
            .distinctUntilChanged()
            .skip(1)
            .doOnNext { resetTreadmillSettings() }

    override fun isTreadmillSelected(): Boolean = userSettings.getBoolean(treadmillSelectedKey, false)

    override fun setTreadmillSettings() {
        userSettings.setBoolean(treadmillSelectedKey, true)
        currentTrackingSettings.trackingMode = TrackingMode.INDOOR_TRACKING_MODE
    }

    override fun resetTreadmillSettings() {
        userSettings.setBoolean(treadmillSelectedKey, false)
    }

    override fun setOutdoorSettings() {
        currentTrackingSettings.trackingMode = TrackingMode.OUTDOOR_TRACKING_MODE
    }
}
