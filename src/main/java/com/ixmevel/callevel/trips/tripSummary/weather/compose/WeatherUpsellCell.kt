/*
 * Builds the weather upgrade prompt as a full-width disclosure row. The row has a sunny-weather
 * icon, the weather title, a call-to-action subtitle and a badge next to the title, and the
 * caller's click handler is passed straight through.
 */
package com.ixmevel.callevel.trips.tripSummary.weather.compose

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.ixmevel.callevel.trips.R
import com.ixmevel.callevel.ui.compose.cell.DisclosureCell
import com.ixmevel.callevel.ui.compose.data.CellTitleIconData
import com.ixmevel.callevel.ui.compose.data.ImageData

@Composable
fun WeatherCellUpsellView(
    onClick: () -> Unit
) {
    // The modifier and click handler are passed by position, so they must stay in the first two
    // argument slots.
    DisclosureCell(
        Modifier.fillMaxWidth(),
        onClick,
        startIcon = ImageData(
            painterResource(id = R.drawable.ic_weather_sunny),
            contentDescription = stringResource(R.string.trip_weather)
        ),
        title = stringResource(id = R.string.trip_weather),
        subtitle = stringResource(id = R.string.trip_weather_upgrade_cta),
        titleIcon = CellTitleIconData(
            iconId = R.drawable.rkgobadge_fullcolor,
            contentDescription = stringResource(id = R.string.go_badge_content_description)
        )
    )
}

/**
 * The preview uses a no-op click handler so the row renders on its own.
 */
@Preview
@Composable
private fun WeatherCellUpsellViewPreview() {
    WeatherCellUpsellView(onClick = {})
}
