/*
 * Renders a settings row with an editable maximum heart rate, drawn as a dashed corner line that
 * leads into a small number field followed by a unit label and a caption. The field holds local
 * text while the user types and commits it in one shared routine that runs on the keyboard Done
 * action, when focus is lost, when the keyboard is hidden while the field still has focus, or when
 * the parent asks for focus to be cleared. That routine hands the parsed number to the caller's
 * validator and reverts the text to the current maximum when the number is rejected or cannot be
 * parsed. Focus changes are reported upward, and a parent request to clear focus is acknowledged
 * through a callback.
 */
package com.ixmevel.callevel.trips.heartrate.ui.settings

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview

import com.ixmevel.callevel.core.extensions.toTestId
import com.ixmevel.callevel.resources.R
import com.ixmevel.callevel.trips.heartrate.viewmodel.HrZoneSettingsViewModel
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography

/**
 * Max Heart Rate section component for HR Zone Settings screen.
 * Displays dashed lines with an editable text field for max heart rate input.
 */
@Composable
@Suppress("LongParameterList")
fun MaxHeartRateSection(
    maxHr: Int,
    validateHeartRate: (Int) -> HrZoneSettingsViewModel.ValidationResult,
    onError: (String) -> Unit,
    onFocusChanged: (Boolean) -> Unit = {},
    shouldClearFocus: Boolean = false,
    onFocusCleared: () -> Unit = {},
) {
    // Keyed on maxHr, so a new maximum from the caller discards whatever was typed and starts
    // again from the new value's text.
    var inputText by remember(maxHr) { mutableStateOf(maxHr.toString()) }
    var isFocused by remember { mutableStateOf(false) }
    val focusManager = LocalFocusManager.current
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val density = LocalDensity.current
    val isImeVisible = WindowInsets.ime.getBottom(density) > 0
    // Holds the keyboard visibility from the previous run of the keyboard effect, so that effect
    // can detect the moment the keyboard closes rather than the state of it being closed.
    var wasImeVisible by remember { mutableStateOf(false) }

    // Example with maxHr 180: if the field is emptied and Done is pressed, toIntOrNull gives null,
    // the validator is never called, and the text returns to "180". A parsed number is passed to
    // validateHeartRate, and the text is kept only if the result yields no error message.
    fun validateAndApply() {
        val value = inputText.toIntOrNull()
        if (value != null) {
            val validationResult = validateHeartRate(value)
            // The bounds 100 and 220 are passed only for building the message text. Whether a
            // value is accepted is decided entirely by the validator's result.
            val errorMessage = validationResult.getErrorMessage(
                context = context,
                minHeartRate = 100,
                maxHeartRate = 220
            )
            errorMessage?.let { message ->
                showTemporaryError(
                    scope = scope,
                    message = message,
                    onError = onError
                )
                // Reverting here means a rejected entry never stays visible once the error has
                // been shown.
                inputText = maxHr.toString()
            }
        } else {
            inputText = maxHr.toString()
        }
        // Forcing the clear drops focus even if the focused node would otherwise keep it, so the
        // keyboard closes after every commit.
        focusManager.clearFocus(force = true)
    }

    LaunchedEffect(maxHr) {
        // This sync is skipped while the user is editing, so an update arriving from outside does
        // not overwrite their text mid-edit.
        if (!isFocused) {
            inputText = maxHr.toString()
        }
    }

    LaunchedEffect(isImeVisible, isFocused) {
        // This catches the keyboard being dismissed, for example by the back gesture, while the
        // field keeps focus. Without this check that edit would never be committed.
        if (isFocused && wasImeVisible && !isImeVisible) {
            validateAndApply()
        }
        // The previous value is updated only after the comparison, so the check above always sees
        // the state from before this change.
        wasImeVisible = isImeVisible
    }

    // The effect reruns only when the flag changes. onFocusCleared is therefore called even when
    // nothing was focused, so the parent can reset the flag and make the next request take effect.
    LaunchedEffect(shouldClearFocus) {
        if (shouldClearFocus) {
            if (isFocused) {
                validateAndApply()
            }
            onFocusCleared()
        }
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(DsSize.DP_60)
            .padding(bottom = DsSize.DP_16),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Small space at the beginning
        Spacer(modifier = Modifier.width(DsSize.DP_8))

        // Vertical line at the beginning
        Box(
            modifier = Modifier
                .width(DsSize.DP_1)
        ) {
            // Vertical line with dashes from top to center
            Canvas(modifier = Modifier.fillMaxSize()) {
                // Sizes are in raw pixels, not dp: a 2 px stroke drawn as 5 px dashes with 5 px
                // gaps.
                val strokeWidth = 2f
                val dashLength = 5f
                val gapLength = 5f

                // Draw vertical dashed line from top to center
                drawLine(
                    color = Color.LightGray,
                    start = Offset(0f, 0f),
                    end = Offset(0f, size.height / 2), // From top to center
                    strokeWidth = strokeWidth,
                    pathEffect = PathEffect.dashPathEffect(floatArrayOf(dashLength, gapLength), 0f)
                )
            }
        }

        // Horizontal dashed line filling the remaining width
        Box(
            modifier = Modifier
                .weight(1f)
        ) {
            // Horizontal dashed line
            Canvas(modifier = Modifier.fillMaxSize()) {
                // The horizontal line sits at half the height, where the vertical line ends, so
                // the two meet at a corner.
                val strokeWidth = 2f
                val dashLength = 5f
                val gapLength = 5f

                // Draw horizontal dashed line from left to right
                drawLine(
                    color = Color.LightGray,
                    start = Offset(0f, size.height / 2), // From left at center
                    end = Offset(size.width, size.height / 2), // To right at center
                    strokeWidth = strokeWidth,
                    pathEffect = PathEffect.dashPathEffect(floatArrayOf(dashLength, gapLength), 0f)
                )
            }
        }
        Box(
            modifier = Modifier
                .width(DsSize.DP_56)
                .height(DsSize.DP_48)
                .border(DsSize.DP_1, DsColor.foundationLighter, RoundedCornerShape(DsSize.DP_4))
                .background(DsColor.foundationLighter, RoundedCornerShape(DsSize.DP_4)),
            contentAlignment = Alignment.Center
        ) {
            // The field is unstyled, so its grey rounded look comes entirely from the surrounding
            // box.
            BasicTextField(
                value = inputText,
                onValueChange = { newValue ->
                    // Only allow numeric input of up to three digits
                    if (newValue.all { it.isDigit() } && newValue.length <= 3) {
                        // An edit that adds any non-digit or a fourth digit is dropped as a whole.
                        // An empty string passes the check, which is how the field can be cleared.
                        inputText = newValue
                    }
                },
                modifier = Modifier
                    .testTag("max_heart_rate_text_field".toTestId)
                    .width(DsSize.DP_56)
                    .padding(horizontal = DsSize.DP_8)
                    .onFocusChanged { focusState ->
                        val newFocused = focusState.isFocused
                        // This is computed from the old isFocused before it is updated below.
                        // Reversing the order would make a loss of focus undetectable.
                        val lostFocus = isFocused && !newFocused
                        
                        if (lostFocus) {
                            validateAndApply()
                        }

                        // Update focus state and notify parent when it changes
                        if (isFocused != newFocused) {
                            // Updating and notifying only on a real change keeps the parent from
                            // being told about repeated focus events that carry the same state.
                            isFocused = newFocused
                            onFocusChanged(newFocused)
                        }
                    },
                textStyle = DsTypography.h2Title,
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Done
                ),
                keyboardActions = KeyboardActions(
                    onDone = {
                        validateAndApply()
                    }
                ),
                singleLine = true
            )
        }

        // BPM text
        Spacer(modifier = Modifier.width(DsSize.DP_8))
        Text(
            text = stringResource(R.string.trip_bpm),
            style = DsTypography.h2Title.copy(color = DsColor.foundationMediumDark)
        )

        Spacer(modifier = Modifier.width(DsSize.DP_40))

        val maxLabel = stringResource(R.string.heart_rate_zones_settings_max_label)
        Text(
            text = maxLabel,
            style = DsTypography.h4Title,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

/**
 * The validator always returns Valid here, so the preview never shows an error or a revert.
 */
@Preview(showBackground = true)
@Composable
private fun MaxHeartRateSectionPreview() {
        MaxHeartRateSection(
            maxHr = 180,
            validateHeartRate = { HrZoneSettingsViewModel.ValidationResult.Valid },
            onError = {}
        )
}
