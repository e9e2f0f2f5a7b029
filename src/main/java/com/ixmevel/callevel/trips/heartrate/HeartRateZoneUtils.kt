/*
 * Gives Java callers a static entry point, through @JvmStatic, that fills a ComposeView with the
 * heart rate zone screen. Inside the composition it reads the stored birthday, then builds the
 * calculator, helper and view model, and passes both click callbacks through to
 * HeartRateZoneScreen.
 */
package com.ixmevel.callevel.trips.heartrate

import android.preference.PreferenceManager
import androidx.compose.ui.platform.ComposeView
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.preference.PreferencesModule
import com.ixmevel.callevel.trips.model.RKTripHeartRateData

object HeartRateZoneUtils {
    @JvmStatic
    fun setView(
        view: ComposeView,
        hrData: List<RKTripHeartRateData>,
        upSellClick: () -> Unit = {},
        onInoScreenClick: () -> Unit = {}
    ) {
        view.setContent {
            // The birthday is read when the content composes. Long.MIN_VALUE is the fallback when
            // no value is stored, and it is passed to HeartRateZoneCalculator unchanged.
            val birthDay = PreferenceManager.getDefaultSharedPreferences(view.context)
                .getLong("birthday", Long.MIN_VALUE)
            val heartRateZoneViewModel = HeartRateZoneViewModel(
                HeartRateZoneHelper(HeartRateZoneCalculator(birthDay)),
                hrData,
                PreferencesModule.goAccessSettings(view.context),
                EventLoggerFactory.getEventLogger()
            )
            HeartRateZoneScreen(
                heartRateZoneViewModel,
                upSellClick = { upSellClick() },
                onInoScreenClick = { onInoScreenClick() }
            )
        }
    }
}
