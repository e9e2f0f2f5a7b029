/*
 * Draws a heart-rate zone settings section. Each zone in HeartRateZone entries gets a row with a
 * colour marker, a numbered title and an optional error. A boundary controller row sits between
 * consecutive zones and shows the bpm at that boundary, plus the next zone's percent with minus
 * and plus buttons. The section keeps no state: values, adjust permission and error texts all come
 * from the caller, and presses go back through onAdjust and onError. A press that canAdjust
 * rejects goes through handleLimitMessage to showTemporaryError, whose callback reports a low or
 * high limit message through onError for that boundary index.
 */
package com.ixmevel.callevel.trips.heartrate.ui.settings

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.tooling.preview.Preview

import com.ixmevel.callevel.core.extensions.toTestId
import com.ixmevel.callevel.resources.R
import com.ixmevel.callevel.trips.heartrate.HeartRateZoneCalculator
import com.ixmevel.callevel.trips.heartrate.ui.heartRateZoneColors
import com.ixmevel.callevel.ui.compose.button.ControllerButton
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography

import kotlinx.coroutines.CoroutineScope

/**
 * heartRates holds one bpm per boundary, and percents is indexed per zone. Boundary i reads
 * percents[i + 1], so percents needs at least heartRates.size + 1 entries. zoneErrors is indexed
 * by zone position and must have an entry for every zone; the default has five nulls.
 * lastZoneError is only shown on the zone at index 4.
 */
@Composable
fun ZoneBoundariesSection(
    heartRates: List<Int>,
    percents: List<Int>,
    onAdjust: (index: Int, delta: Int) -> Unit,
    canAdjust: (index: Int, delta: Int) -> Boolean,
    zoneErrors: List<String?> = List(5) { null },
    onError: (index: Int, message: String?) -> Unit,
    lastZoneError: String? = null
) {
    Box(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.fillMaxWidth()) {
            // The index here is the zone's position. It picks the zone's error, numbers its title
            // and decides whether a boundary row follows.
            HeartRateZoneCalculator.HeartRateZone.entries.forEachIndexed { index, zone ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Zone color marker
                    Box(
                        modifier = Modifier
                            .size(DsSize.DP_16)
                            .background(heartRateZoneColors[zone] ?: DsColor.foundationLightest)
                    )

                    Spacer(modifier = Modifier.width(DsSize.DP_8))

                    // Zone title
                    val zoneNumber = index + 1
                    // The title number is one-based, so the zone at index 0 shows as zone 1.
                    Text(
                        text = stringResource(R.string.heart_rate_zone_title, zoneNumber),
                        style = DsTypography.h4Title
                    )

                    Spacer(modifier = Modifier.width(DsSize.DP_8))

                    // Error message for individual zone
                    if (!zoneErrors[index].isNullOrBlank()) {
                        // The zone's own error wins over lastZoneError. The !! relies on the
                        // isNullOrBlank check just above.
                        SettingsErrorMessage(errorMessage = zoneErrors[index]!!)
                    } else if (index == 4 && !lastZoneError.isNullOrBlank()) {
                        // Section-wide error shown on the last zone
                        SettingsErrorMessage(errorMessage = lastZoneError)
                    }
                }

                // Show boundary between zones (except after the last zone)
                if (index < heartRates.size) {
                    // With four heart rates and five zones, as in the preview, boundary rows
                    // follow zones 1 to 4 but not zone 5. Both error strings are resolved here
                    // because stringResource needs composition, and handleLimitMessage runs from
                    // click handlers outside it.
                    ZoneBoundaryController(
                        index = index,
                        heartRates = heartRates,
                        percents = percents,
                        onAdjust = onAdjust,
                        canAdjust = canAdjust,
                        onError = onError,
                        lowHrError = stringResource(R.string.heart_rate_zones_settings_error_low_hr),
                        highHrError = stringResource(R.string.heart_rate_zones_settings_error_high_hr),
                    )
                }
            }
        }
    }
}

@Preview(showBackground = true, widthDp = 412)
@Composable
private fun ZoneBoundariesSectionPreview() {
    val basePercent = 25
    // The four values are the bpm at the four boundaries, so the first boundary row shows 120 bpm.
    val heartRates = listOf(120, 140, 160,180) // int between zones
    // Index 0 is never displayed by the section. The first boundary shows percents[1], which is
    // 20%.
    val percents = listOf(0, 20, 30, basePercent, basePercent) // diff % to the next zone
    Column(modifier = Modifier.padding(DsSize.DP_16)) {
        ZoneBoundariesSection(
            heartRates = heartRates,
            percents = percents,
            onAdjust = { index, delta -> },
            canAdjust = { index, delta -> true },
            zoneErrors = listOf("Max % reach", null, null, null, null),
            onError = { index, message -> },
            lastZoneError = null
        )
    }
}

@Composable
private fun ZoneBoundaryController(
    index: Int,
    heartRates: List<Int>,
    percents: List<Int>,
    onAdjust: (index: Int, delta: Int) -> Unit,
    canAdjust: (index: Int, delta: Int) -> Boolean,
    onError: (index: Int, message: String?) -> Unit,
    lowHrError: String,
    highHrError: String
) {
    // The scope is remembered across recompositions and handed to handleLimitMessage, because
    // click lambdas run outside composition.
    val scope = rememberCoroutineScope()
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(DsSize.DP_60),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(modifier = Modifier.width(DsSize.DP_8))

        // Vertical dashed line
        Box(
            modifier = Modifier.width(DsSize.DP_1)
        ) {
            // The upper dashed segment runs from the top to DP_4 above the vertical centre of the
            // DP_60 row.
            Canvas(modifier = Modifier.fillMaxSize()) {
                val dashEffect = PathEffect.dashPathEffect(
                    floatArrayOf(5f, 5f), 0f
                )
                drawLine(
                    color = Color.LightGray,
                    start = Offset(0f, 0f),
                    end = Offset(0f, size.height / 2 - DsSize.DP_4.toPx()),
                    strokeWidth = 2f,
                    pathEffect = dashEffect
                )
            }
            // The lower segment starts DP_8 below the centre and ends DP_20 past the box bottom.
            // This leaves a gap around the horizontal dashes.
            Canvas(modifier = Modifier.fillMaxSize()) {
                val dashEffect = PathEffect.dashPathEffect(
                    floatArrayOf(5f, 5f), 0f
                )
                drawLine(
                    color = Color.LightGray,
                    start = Offset(0f, (size.height / 2) + DsSize.DP_8.toPx()),
                    end = Offset(0f, (size.height) + DsSize.DP_20.toPx()),
                    strokeWidth = 2f,
                    pathEffect = dashEffect
                )
            }
        }

        // The horizontal dashes fill the width left over after the bpm text and controls. They are
        // two lines separated by a DP_12 spacer.
        Column(
            modifier = Modifier
                .weight(1f)
                .height(DsSize.DP_16)
                .padding(top = DsSize.DP_4)
        ) {
            Canvas(modifier = Modifier.fillMaxWidth()) {
                val dashEffect = PathEffect.dashPathEffect(floatArrayOf(5f, 5f), 0f)
                drawLine(
                    color = Color.LightGray,
                    start = Offset(0f, size.height / 2),
                    end = Offset(size.width, size.height / 2),
                    strokeWidth = 2f,
                    pathEffect = dashEffect
                )
            }

            Spacer(modifier = Modifier.height(DsSize.DP_12))

            Canvas(modifier = Modifier.fillMaxSize()) {
                val dashEffect = PathEffect.dashPathEffect(floatArrayOf(5f, 5f), 0f)
                drawLine(
                    color = Color.LightGray,
                    start = Offset(0f, size.height / 2),
                    end = Offset(size.width, size.height / 2),
                    strokeWidth = 2f,
                    pathEffect = dashEffect
                )
            }
        }

        // Heart rate at this boundary
        Text(
            text = stringResource(R.string.manualActivity_numberBpm, heartRates[index]),
            modifier = Modifier.padding(horizontal = DsSize.DP_16),
            style = DsTypography.h2Title.copy(color = DsColor.foundationMediumDark)
        )

        // Percentage of the next zone with decrease / increase controls
        Row(
            horizontalArrangement = Arrangement.spacedBy(DsSize.DP_4),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // This value is read at composition and captured by the click lambda, so a press acts
            // on the answer from the last recomposition. When it is false the button is shown
            // inactive, but pressing it still reports the low-limit message.
            val canDecrease = canAdjust(index, -1)
            ControllerButton(
                modifier = Modifier.testTag("hr_zone_decrease_button_$index".toTestId),
                onClick = {
                    if (canDecrease) {
                        // The adjustment is applied first, and then any error shown for this
                        // boundary is cleared.
                        onAdjust(index, -1)
                        onError(index, null)
                    } else {
                        // isLow = true selects lowHrError for a refused decrease.
                        handleLimitMessage(lowHrError, highHrError, scope, onError, index, isLow = true)
                    }
                },
                contentDescription = "Decrease",
                vector = Icons.Default.Remove,
                isActive = canDecrease
            )

            Box(
                modifier = Modifier
                    .width(DsSize.DP_60)
                    .height(DsSize.DP_48)
                    .background(DsColor.foundationLightest),
                contentAlignment = Alignment.Center
            ) {
                // Shows the percent of the zone after this boundary. For index 1 in the preview
                // data this is percents[2], which is 30%.
                Text(
                    text = "${percents[index + 1]}%",
                    style = DsTypography.h2Title.copy(color = DsColor.asicsAccent)
                )
            }

            // This mirrors canDecrease: it is evaluated once per composition for a +1 step at this
            // boundary.
            val canIncrease = canAdjust(index, 1)
            ControllerButton(
                modifier = Modifier.testTag("hr_zone_increase_button_${index}".toTestId),
                onClick = {
                    if (canIncrease) {
                        // As with decrease, a successful step clears this boundary's error through
                        // onError(index, null).
                        onAdjust(index, 1)
                        onError(index, null)
                    } else {
                        // isLow = false selects highHrError for a refused increase.
                        handleLimitMessage(lowHrError, highHrError, scope, onError, index, isLow = false)
                    }
                },
                contentDescription = "Increase",
                vector = ImageVector.vectorResource(R.drawable.icon_64_plus),
                isActive = canIncrease
            )
        }
    }
}

/**
 * Maps a refused press to its message: a decrease gives lowHrError and an increase gives
 * highHrError. It then hands the message to showTemporaryError with a callback that forwards each
 * reported value to onError under the same index. For example, a refused increase at index 2 leads
 * to onError(2, highHrError) being called through that callback.
 */
private fun handleLimitMessage(
    lowHrError: String,
    highHrError: String,
    scope: CoroutineScope,
    onError: (index: Int, message: String?) -> Unit,
    index: Int,
    isLow: Boolean
) {
    showTemporaryError(scope, if (isLow) lowHrError else highHrError) { onError(index, it) }
}

@Preview(showBackground = true, widthDp = 412)
@Composable
private fun ZoneBoundaryControllerPreview() {
    val basePercent = 25
    val heartRates = listOf(120, 140, 160,180) // int between zones
    val percents = listOf(0, 20, 30, basePercent, basePercent) // diff % to the next zone
    Column(modifier = Modifier.padding(DsSize.DP_16)) {
        // At index 1 with this data the row shows 140 bpm and 30%. The empty error strings mean a
        // refused press would report an empty message.
        ZoneBoundaryController(
            index = 1,
            heartRates = heartRates,
            percents = percents,
            onAdjust = { index, delta -> },
            canAdjust = { index, delta -> true },
            onError = { index, message -> },
            lowHrError = "",
            highHrError = ""
        )
    }
}
