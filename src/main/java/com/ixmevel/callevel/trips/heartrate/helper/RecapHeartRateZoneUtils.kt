/*
 * Shows the recap heart-rate zone screen for lists of data points, backed by a view model built
 * from user settings, the zone settings repository, preferences and the event logger. The model is
 * taken from the activity's ViewModelStore, so it is built only if none is stored, and later calls
 * with new data reuse the stored one.
 */
package com.ixmevel.callevel.trips.heartrate.helper

import com.ixmevel.callevel.trips.heartrate.DataPoint
import androidx.compose.runtime.Composable
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.preference.PreferencesModule
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.trips.heartrate.repo.HrZoneSettingsRepo
import com.ixmevel.callevel.trips.heartrate.ui.RecapHeartRateZoneScreen
import com.ixmevel.callevel.trips.heartrate.viewmodel.RecapHeartRateZoneViewModel
import com.ixmevel.callevel.ui.base.BaseActivity

object RecapHeartRateZoneUtils {

    @Composable
    @JvmStatic
    fun getView(
        activity: BaseActivity,
        data: List<List<DataPoint>>,
        onBackToTripsAction: () -> Unit = {},
        onSettingsAction: () -> Unit = {}
    ) {
        // Built on every call from the application context, but read only if the factory below
        // runs.
        val provider = HrZoneHelperProviderImpl(
            userSettings = UserSettingsFactory.getInstance(activity.applicationContext),
            settingsRepo = HrZoneSettingsRepo.newInstance(activity.applicationContext)
        )

        // Deferred so that construction happens only when the store holds no model of this class.
        val viewModelInitializer = {
            RecapHeartRateZoneViewModel(
                hrHelperProviderImpl = provider,
                data = data,
                goAccessSettings = PreferencesModule.goAccessSettings(activity.applicationContext),
                eventLogger = EventLoggerFactory.getEventLogger()
            )
        }

        // The view model lives in the activity's store and is built by the initializer above
        val viewModel: RecapHeartRateZoneViewModel by ViewModelLazy(
            RecapHeartRateZoneViewModel::class,
            { activity.viewModelStore },
            {
                object : ViewModelProvider.Factory {
                    /**
                     * The cast holds because the initializer always returns a
                     * RecapHeartRateZoneViewModel, whatever modelClass asks for.
                     */
                    @Suppress("UNCHECKED_CAST")
                    override fun <T : ViewModel> create(modelClass: Class<T>): T =
                        viewModelInitializer() as T
                }
            }
        )

        RecapHeartRateZoneScreen(
            model = viewModel,
            onUpgrade = onBackToTripsAction,
            onExpand = onSettingsAction
        )
    }

}
