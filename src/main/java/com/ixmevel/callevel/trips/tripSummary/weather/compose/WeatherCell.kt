/*
 * Shows the trip weather cell. It shows either an upgrade prompt or the weather details, depending
 * on a subscription check. The check result is held in remembered state, so each new value
 * recomposes the cell and swaps the view.
 */
package com.ixmevel.callevel.trips.tripSummary.weather.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.ixmevel.callevel.trips.tripSummary.weather.mapToDisplayData
import com.ixmevel.callevel.weather.TripWeather

@Composable
fun WeatherCell(weather: TripWeather? = null,
                hasGoSubscription: () -> Boolean = { false },
                onUpsellClicked:() -> Unit = {}
) {
    // Starts false, so the upsell view shows until the first check returns true.
    val hasSubscription = remember { mutableStateOf(false) }

    val lifecycleOwner = LocalLifecycleOwner.current

    // Re-check the subscription each time the screen is resumed
    LaunchedEffect(lifecycleOwner) {
        // The check runs again each time the lifecycle reaches RESUMED, for example when the user
        // returns from the upgrade flow.
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            hasSubscription.value = hasGoSubscription()
        }
    }

    if (!hasSubscription.value) {
        WeatherCellUpsellView(onClick = onUpsellClicked)
    } else {
        // When there is a subscription but no weather data, nothing is drawn.
        if (weather != null) {
            val context = LocalContext.current

            WeatherCellView(data = weather.mapToDisplayData(context))
        }
    }
}
