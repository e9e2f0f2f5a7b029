/*
 * Sets up the heart-rate zone screens in Compose: one for a trip's heart-rate data, one for zone
 * settings. setView builds a HeartRateZoneViewModel from a helper provider, the trip's samples and
 * access settings, then shows HeartRateZoneScreen in the given ComposeView. getSettingsScreen gets
 * its view model from getSettingsViewModel and clears unsaved edits before drawing
 * HrZoneSettingsScreen. getSettingsViewModel builds a zone calculator from the stored birthday and
 * hands a factory to Compose's viewModel().
 */
package com.ixmevel.callevel.trips.heartrate.helper

import com.ixmevel.callevel.trips.heartrate.HeartRateZoneCalculator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.preference.PreferencesModule
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.trips.heartrate.repo.HrZoneSettingsRepo
import com.ixmevel.callevel.trips.heartrate.ui.HeartRateZoneScreen
import com.ixmevel.callevel.trips.heartrate.ui.settings.HrZoneSettingsScreen
import com.ixmevel.callevel.trips.heartrate.viewmodel.HeartRateZoneViewModel
import com.ixmevel.callevel.trips.heartrate.viewmodel.HrZoneSettingsViewModel
import com.ixmevel.callevel.trips.model.RKTripHeartRateData
import com.ixmevel.callevel.ui.base.BaseFragment

object HeartRateZoneUtils {

    @JvmStatic
    fun setView(
        fragment: BaseFragment,
        view: ComposeView,
        hrData: List<RKTripHeartRateData>
    ) {
        val hrHelperProvider = HrZoneHelperProviderImpl(
            UserSettingsFactory.getInstance(fragment.requireContext()),
            HrZoneSettingsRepo.newInstance(fragment.requireContext())
        )
        // The view model is built only when the factory below is asked for one. The provider above
        // is built on every call either way.
        val viewModelInitializer = {
            HeartRateZoneViewModel(
                hrHelperProvider,
                hrData,
                PreferencesModule.goAccessSettings(view.context)
            )
        }
        // The view model is scoped to the fragment's ViewModelStore. If that store already holds a
        // HeartRateZoneViewModel, it is reused, and the hrData from this call is never used.
        val viewModel: HeartRateZoneViewModel by ViewModelLazy(
            HeartRateZoneViewModel::class,
            { fragment.viewModelStore },
            {
                object : ViewModelProvider.Factory {
                    /**
                     * The cast holds only because ViewModelLazy asks this factory for
                     * HeartRateZoneViewModel alone. The factory ignores modelClass.
                     */
                    @Suppress("UNCHECKED_CAST")
                    override fun <T : ViewModel> create(modelClass: Class<T>): T =
                        viewModelInitializer() as T
                }
            }
        )
        // The delegated viewModel is first read inside this lambda, so the store lookup happens at
        // composition.
        view.setContent {
            HeartRateZoneScreen(viewModel)
        }
    }

    @Composable
    fun getSettingsScreen(
        showHeader: Boolean = true,
        onClose: () -> Unit = {}
    ) {
        val viewModel = getSettingsViewModel().apply {
            // Ensures edits left over from a previous opening of this screen are not restored.
            resetUnsavedChanges()
        }
        HrZoneSettingsScreen(
            showTitle = showHeader,
            model = viewModel,
            onClose = onClose
        )
    }

    @Composable
    fun getSettingsViewModel(): HrZoneSettingsViewModel {
        val context = LocalContext.current
        // Long.MIN_VALUE is the fallback when no birthday is stored, and it goes to the calculator
        // unchanged.
        val birthday = UserSettingsFactory.getInstance(context).getLong("birthday", Long.MIN_VALUE)
        val hrZoneCalculator = HeartRateZoneCalculator(birthday)
        val settingsRepo = HrZoneSettingsRepo.newInstance(context)
        val eventLogger = EventLoggerFactory.getEventLogger()
        // The initializer is rebuilt whenever any of these three keys differs from the last
        // composition.
        val viewModelInitializer = remember(hrZoneCalculator, settingsRepo, eventLogger) {
            {
                HrZoneSettingsViewModel(
                    calculator = hrZoneCalculator,
                    repo = settingsRepo,
                    eventLogger = eventLogger
                )
            }
        }
        val viewModelFactory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                viewModelInitializer() as T
        }
        // The view model comes from the current ViewModelStoreOwner. The factory runs only if no
        // HrZoneSettingsViewModel is stored there yet.
        return viewModel(factory = viewModelFactory)
    }

}
