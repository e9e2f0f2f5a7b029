package com.ixmevel.callevel.trips.util

import io.reactivex.Observable

/**
 * Whether the selected workout is run on a treadmill (then a trip takes the workout's treadmill
 * alternative), and the tracking settings that go with it.
 */
interface TreadmillSettings {
    /**
     * Emits when the selected workout changes; the treadmill choice is reset then.
     */
    val treadmillSettingsObservable: Observable<Long>

    fun isTreadmillSelected(): Boolean

    /**
     * Selects the treadmill and indoor tracking.
     */
    fun setTreadmillSettings()

    fun resetTreadmillSettings()

    fun setOutdoorSettings()
}
