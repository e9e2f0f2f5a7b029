/*
 * Builds the heart-rate zone settings screen in Compose, taking state from an
 * HrZoneSettingsViewModel. HrZoneSettingsScreen collects the model's flows, shows a loading view
 * while loading, and otherwise passes values and callbacks to a stateless content composable. The
 * content places the zone boundaries and max heart rate sections in a scrolling column, with save
 * and reset buttons fixed below it. Boundary, max heart rate, save and reset actions go to the
 * model through callbacks. The max heart rate error text and custom zone labels stay in remembered
 * local state and are never passed to the model.
 */
package com.ixmevel.callevel.trips.heartrate.ui.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.ixmevel.callevel.core.extensions.toTestId
import com.ixmevel.callevel.resources.R
import com.ixmevel.callevel.trips.heartrate.viewmodel.HrZoneSettingsViewModel
import com.ixmevel.callevel.ui.compose.button.PrimaryButton
import com.ixmevel.callevel.ui.compose.progress.loadingRunnerView.LoadingRunnerView
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography
import com.ixmevel.callevel.ui.compose.theme.RKTheme

/**
 * Stateful entry point: it reads model state, keeps local UI state, and wires model methods into
 * the content callbacks. Saving calls saveChanges, then logDoneEvent, then onClose, in that order.
 */
@Composable
fun HrZoneSettingsScreen(
    showTitle: Boolean = true,
    model: HrZoneSettingsViewModel,
    onClose: () -> Unit = {}
) {
    // Each collectAsState subscribes to one model flow, so a change to any of them recomposes the
    // screen.
    val isLoading by model.isLoading.collectAsState()
    val maxHr by model.maxHr.collectAsState()
    val boundaries by model.boundaries.collectAsState()
    val boundaryPercentages by model.boundaryPercentages.collectAsState()
    val hasUnsavedChanges by model.hasUnsavedChanges.collectAsState()
    val hasCustomSettings by model.hasCustomSettings.collectAsState()

    // The remember calls sit below this early return, so they are not composed while loading.
    // Their state is created once loading ends and is dropped if loading starts again.
    if (isLoading) {
        LoadingRunnerView()
        return
    }

    // Holds the last error reported through onMaxHrError; it is shown by the zone boundaries
    // section, not the max heart rate section.
    var maxHrError by remember { mutableStateOf<String?>(null) }
    // One slot per zone, five in all, where null means no custom label. Each change copies the
    // list and assigns a new one so the state sees a new value; a zone index outside 0 to 4
    // throws.
    var customLabels = remember { mutableStateOf(List(5) { null as String? }) }

    // Adds 0 and 100 around the model's boundary percentages, so there is one tick per zone edge.
    // For example, [50, 70, 80, 90] becomes [0, 50, 70, 80, 90, 100]. The list is rebuilt only
    // when maxHr or the percentages change.
    val boundaryTickLabels = remember(maxHr, boundaryPercentages) {
        listOf(0) + boundaryPercentages + listOf(100)
    }

    HeartRateZoneSettingsContent(
        showTitle = showTitle,
        maxHr = maxHr,
        boundaries = boundaries,
        boundaryTicks = boundaryTickLabels,
        onMaxHrEntered = { model.onMaxHrEntered(it) },
        onAdjustBoundary = { index, newValue -> model.adjustBoundary(index, newValue) },
        validateAdjustment = { index, newValue -> model.canAdjust(index, newValue) },
        hasUnsavedChanges = hasUnsavedChanges,
        hasCustomSettings = hasCustomSettings,
        onSave = {
            model.saveChanges()
            model.logDoneEvent()
            onClose()
        },
        onReset = {
            model.reset()
        },
        onMaxHrError = { error ->
            maxHrError = error
        },
        onZoneLabelChange = { zoneIndex, label ->
            val newList = customLabels.value.toMutableList()
            newList[zoneIndex] = label
            customLabels.value = newList
        },
        maxHrErrorMessage = maxHrError,
        zoneLabels = customLabels.value
    )
}

/**
 * Stateless layout that gets every value and action as a parameter, so the previews can drive it
 * without a view model. It keeps only two flags: whether a boundary was adjusted and whether max
 * heart rate is being edited.
 */
@Composable
private fun HeartRateZoneSettingsContent(
    showTitle: Boolean = true,
    maxHr: Int,
    boundaries: List<Int>,
    boundaryTicks: List<Int>,
    onMaxHrEntered: (Int) -> HrZoneSettingsViewModel.ValidationResult,
    onAdjustBoundary: (Int, Int) -> Unit,
    validateAdjustment: (Int, Int) -> Boolean,
    hasUnsavedChanges: Boolean,
    hasCustomSettings: Boolean,
    onSave: () -> Unit,
    onReset: () -> Unit,
    onMaxHrError: (String) -> Unit,
    onZoneLabelChange: (Int, String?) -> Unit,
    maxHrErrorMessage: String? = null,
    zoneLabels: List<String?> = List(5) { null }
) {
    // Set when a boundary is adjusted, cleared by the max heart rate section
    var boundaryAdjusted by remember { mutableStateOf(false) }
    // Set through the max heart rate section. While it is true, the save button stays disabled
    // even if there are unsaved changes.
    var isEditingMaxHr by remember { mutableStateOf(false) }

    RKTheme {
        // The outer column fills the screen. The inner column's weight(1f) gives the scrolling
        // content whatever height is left, so the buttons stay at the bottom however long the
        // content is.
        Column(
            modifier = Modifier
                .background(DsColor.foundationLightest)
                .fillMaxSize()
                .padding(DsSize.DP_16),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Main Content (Scrollable)
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Title (only shown when requested)
                if (showTitle) {
                    Text(
                        text = stringResource(R.string.heart_rate_zones_settings_title),
                        style = DsTypography.h2Title,
                        modifier = Modifier.padding(bottom = DsSize.DP_32)
                    )
                }

                // Zone Boundaries Section
                ZoneBoundariesSection(
                    boundaries,
                    boundaryTicks,
                    { index, newValue ->
                        boundaryAdjusted = true
                        // The flag is set before the change is forwarded, so the max heart rate
                        // section sees it on the next recomposition.
                        onAdjustBoundary(index, newValue)
                    },
                    validateAdjustment,
                    zoneLabels,
                    onZoneLabelChange,
                    maxHrErrorMessage
                )

                // Max Heart Rate Section
                MaxHeartRateSection(
                    maxHr,
                    onMaxHrEntered,
                    onMaxHrError,
                    { setEditing ->
                        isEditingMaxHr = setEditing
                    },
                    boundaryAdjusted,
                    {
                        boundaryAdjusted = false
                    }
                )
            }
            // Fixed gap between the scrolling content and the buttons; it sits outside the scroll
            // area, so it is always visible.
            Spacer(modifier = Modifier.height(DsSize.DP_32))

            // Bottom Buttons
            BottomButtonsSection(
                isEnabled = hasUnsavedChanges && !isEditingMaxHr,
                hasCustomSettings = hasCustomSettings,
                onSave = onSave,
                onReset = onReset
            )
        }
    }
}

/**
 * Save is enabled only through isEnabled. Reset is also enabled when saved custom settings exist,
 * so defaults can be restored with no pending edits. With no unsaved changes and no custom
 * settings, both are disabled.
 */
@Composable
private fun BottomButtonsSection(
    isEnabled: Boolean,
    hasCustomSettings: Boolean,
    onSave: () -> Unit,
    onReset: () -> Unit
) {
    // Save Changes Button
    PrimaryButton(
        text = stringResource(R.string.heart_rate_zones_settings_save),
        onClick = onSave,
        enabled = isEnabled,
        modifier = Modifier
            .fillMaxWidth()
            .testTag("save_button".toTestId)
    )

    Spacer(modifier = Modifier.height(DsSize.DP_16))

    // Enable reset if there are unsaved changes or saved custom settings
    val isResetEnabled = hasCustomSettings || isEnabled

    // Reset to Default Button
    TextButton(
        onClick = onReset,
        enabled = isResetEnabled,
        modifier = Modifier
            .fillMaxWidth()
            .testTag("reset_button".toTestId)
    ) {
        // The text colour is set explicitly from isResetEnabled so the label looks dimmed whenever
        // the button is disabled.
        Text(
            text = stringResource(R.string.heart_rate_zones_settings_reset),
            style = DsTypography.h3Title.copy(
                color = if (isResetEnabled) DsColor.asicsAccent else DsColor.foundationMediumDark
            )
        )
    }
}

/**
 * Preview with an error message and two custom zone labels. The boundaries match the ticks for a
 * 190 bpm maximum: 95 is 50%, 133 is 70%, 152 is 80% and 171 is 90%.
 */
@Preview
@Composable
private fun PreviewHrZoneSettingsContent() {
    val boundaries = listOf(95, 133, 152, 171)
    val ticks = listOf(0, 50, 70, 80, 90, 100)

    RKTheme {
        HeartRateZoneSettingsContent(
            maxHr = 190,
            boundaries = boundaries,
            boundaryTicks = ticks,
            onMaxHrEntered = { HrZoneSettingsViewModel.ValidationResult.Valid },
            onAdjustBoundary = { _, _ -> },
            validateAdjustment = { _, _ -> true },
            hasUnsavedChanges = true,
            hasCustomSettings = false,
            onSave = {},
            onReset = {},
            onMaxHrError = {},
            onZoneLabelChange = { _, _ -> },
            maxHrErrorMessage = "Max heart rate must between 100-220 bpm",
            zoneLabels = listOf("Max % reach", "Min % reach", null, null, null)
        )
    }
}

/**
 * Same data as the first preview, but uses the defaults: no error message and all five zone labels
 * null.
 */
@Preview
@Composable
private fun PreviewHrZoneSettingsContentThinDevice() {
    val boundaries = listOf(95, 133, 152, 171)
    val ticks = listOf(0, 50, 70, 80, 90, 100)

    RKTheme {
        HeartRateZoneSettingsContent(
            maxHr = 190,
            boundaries = boundaries,
            boundaryTicks = ticks,
            onMaxHrEntered = { HrZoneSettingsViewModel.ValidationResult.Valid },
            onAdjustBoundary = { _, _ -> },
            validateAdjustment = { _, _ -> true },
            hasUnsavedChanges = true,
            hasCustomSettings = false,
            onSave = {},
            onReset = {},
            onMaxHrError = {},
            onZoneLabelChange = { _, _ -> }
        )
    }
}
