/*
 * Shows a live countdown to a target date as days, hours, minutes and seconds, each number under a
 * localized label with colons between them. CountdownTimer keeps the remaining milliseconds in
 * state and refreshes it from the wall clock about once a second in a coroutine. On each
 * recomposition it splits that value into the four fields. TimeDisplayColumn and TimeSeparator
 * only draw what they are given.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.ixmevel.callevel.goals.R
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography
import kotlinx.coroutines.delay
import java.util.Date
import java.util.Locale

@Composable
fun CountdownTimer(
    modifier: Modifier = Modifier,
    date: Date,
    locale: Locale
) {
    // Keyed on `date`, so a new target resets the remaining time. The value is clamped at zero, so
    // a past date shows all zeros and the loop below never runs.
    var timeLeft by remember(date) { mutableLongStateOf((date.time - Date().time).coerceAtLeast(0)) }
    // Remembered without a key, so this keeps the locale from the first composition even if a
    // different one is passed later.
    var currentLocale by remember { mutableStateOf(locale) }

    // Keyed on `date`, so the loop starts on entering composition and restarts when the date
    // changes. It ends when `timeLeft` is
    // no longer positive, or is cancelled on leaving composition.
    LaunchedEffect(date) {
        while (timeLeft > 0) {
            // Recomputed from the clock instead of subtracting 1000 each pass, so timing drift in
            // `delay` does not build up.
            timeLeft = (date.time - Date().time).coerceAtLeast(0)
            delay(1000)
        }
    }

    // Example: 90061000 ms is 90061 s, which gives 1 day, 3661 s giving 1 hour, 61 s giving 1
    // minute and 1 second. Days have no upper limit, so they can show more than two digits.
    val days = (timeLeft / 1000) / 86400
    val hours = (timeLeft / 1000 % 86400) / 3600
    val minutes = (timeLeft / 1000 % 3600) / 60
    val seconds = (timeLeft / 1000 % 60)

    Column(
        modifier = modifier
            .padding(top = DsSize.DP_4, bottom = DsSize.DP_8)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Bottom
        ) {
            TimeDisplayColumn(stringResource(id = R.string.goals_days), days, currentLocale)
            TimeSeparator()
            TimeDisplayColumn(stringResource(id = R.string.goals_hours), hours, currentLocale)
            TimeSeparator()
            TimeDisplayColumn(stringResource(id = R.string.goals_minutes), minutes, currentLocale)
            TimeSeparator()
            TimeDisplayColumn(stringResource(id = R.string.goals_seconds), seconds, currentLocale)
        }
    }
}

/**
 * Draws the label in small muted text above the value in large title text.
 */
@Composable
private fun TimeDisplayColumn(label: String, value: Long, locale: Locale) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        Text(
            text = label,
            color = DsColor.foundationMediumDark,
            style = DsTypography.microBody
        )

        Text(
            text = String.format(locale, "%02d", value), // Zero-pads to at least two digits
            style = DsTypography.h1Title
        )
    }
}

@Composable
private fun TimeSeparator() {
    Text(
        text = ":",
        modifier = Modifier.padding(horizontal = DsSize.DP_4),
        style = DsTypography.h1Title
    )
}
