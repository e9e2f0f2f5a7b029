package com.ixmevel.callevel.trips.tripSummary.weather

import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import com.ixmevel.callevel.billing.paywall.PaywallLauncher
import com.ixmevel.callevel.logging.analytics.PurchaseChannel
import com.ixmevel.callevel.preference.PreferencesModule
import com.ixmevel.callevel.trips.tripSummary.weather.compose.WeatherCell
import com.ixmevel.callevel.weather.TripWeather
import com.ixmevel.callevel.ui.extensions.unwrapActivity
import kotlin.jvm.JvmStatic

/**
 * Utility object for setting weather cell content in a ComposeView.
 */
object SummaryCellUtils {

    /**
     * Sets the Compose content for a weather cell.
     *
     * @param view The ComposeView to set the content on.
     * @param tripWeather The trip weather data to display.
     */
    @JvmStatic
    fun setWeatherCell(view: ComposeView, tripWeather: TripWeather? = null) {
        // Each call replaces the view's previous composition, so calling again with new weather
        // redraws the cell.
        view.setContent {
            val context = LocalContext.current
            // Extract BaseActivity using the unwrapActivity extension.
            val activity = context.unwrapActivity() ?: return@setContent

            WeatherCell(
                weather = tripWeather,
                hasGoSubscription = {
                    PreferencesModule.goAccessSettings(context).hasGoSubscription
                },
                onUpsellClicked = {
                    PaywallLauncher.newInstance()
                        .launchCorePaywallForResult(
                            activity,
                            PurchaseChannel.ACTIVITY_SUMMARY_WEATHER
                        )
                }
            )
        }
    }
}
