package com.ixmevel.callevel.trips.heartrate.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.trips.heartrate.HeartRateZoneCalculator
import com.ixmevel.callevel.trips.heartrate.repo.HrZoneSettingsRepo
import com.ixmevel.callevel.trips.heartrate.ui.settings.HrZoneSettingsEvent
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class HrZoneSettingsViewModel
(
    private val calculator: HeartRateZoneCalculator,
    private val repo: HrZoneSettingsRepo,
    private val eventLogger: EventLogger
) : ViewModel() {
    private val _maxHr = MutableStateFlow(0)
    val maxHr: StateFlow<Int> = _maxHr

    private val _boundaries = MutableStateFlow<List<Int>>(emptyList())
    val boundaries: StateFlow<List<Int>> = _boundaries

    private val _boundaryPercentages = MutableStateFlow<List<Int>>(emptyList())
    val boundaryPercentages: StateFlow<List<Int>> = _boundaryPercentages

    private val _hasUnsavedChanges = MutableStateFlow(false)
    val hasUnsavedChanges: StateFlow<Boolean> = _hasUnsavedChanges

    private val _hasCustomSettings = MutableStateFlow(false)
    val hasCustomSettings: StateFlow<Boolean> = _hasCustomSettings

    private val _isLoading = MutableStateFlow(true)
    val isLoading: StateFlow<Boolean> = _isLoading

    // Baseline compared against by checkForChanges and restored by resetUnsavedChanges. It is
    // updated on load, reset and save.
    private var maxHrOnEnter: Int = 0
    private var boundaryPercentagesOnEnter: List<Int> = emptyList()

    companion object {
        // Inclusive bounds for a user-entered max HR, used by onMaxHrEntered.
        const val MAX_HEART_RATE: Int = 220
        const val MIN_HEART_RATE: Int = 100
    }

    /**
     * Check if current configuration matches the initial screen entry values
     */
    private fun checkForChanges() {
        // List comparison is structural, so moving a boundary away and back again clears the flag.
        val maxHrChanged = maxHrOnEnter != _maxHr.value
        val boundariesChanged = boundaryPercentagesOnEnter != _boundaryPercentages.value

        _hasUnsavedChanges.value = maxHrChanged || boundariesChanged
    }

    /**
     * If [repo] has saved HR zone settings, use them. Otherwise, use defaults
     */
    private fun loadSavedSettings() {
        // isLoading starts true, so the UI shows loading until this coroutine sets the loaded
        // values.
        viewModelScope.launch {
            _isLoading.value = true

            // First, check for a saved override from the server
            repo.getHrZoneSettingsFromServer()

            // Read only after the server fetch, so the overrides reflect its result.
            val overrideMaxHr = repo.overrideMaxHr
            val overridePercentages = repo.overrideBoundaryPercentages

            // Set max HR (either from repo or calculate)
            val savedMaxHr = overrideMaxHr ?: calculator.maxHeartRate
            _maxHr.value = savedMaxHr

            // Set percentages (either from repo or default)
            val savedPercentages = overridePercentages ?: HeartRateZoneCalculator.ZONE_FACTORS
            _boundaryPercentages.value = savedPercentages

            // Set boundaries based on the loaded/default values
            _boundaries.value = HeartRateZoneCalculator.computeBoundaries(savedMaxHr, savedPercentages)

            // Initialize the baseline values
            maxHrOnEnter = savedMaxHr
            boundaryPercentagesOnEnter = savedPercentages

            // A server override indicates custom settings
            _hasCustomSettings.value = overrideMaxHr != null || overridePercentages != null
            // The baseline was just set to the loaded values, so nothing counts as unsaved.
            _hasUnsavedChanges.value = false

            _isLoading.value = false

        }
    }

    private fun resetToDefaults() {
        // Calculate default values
        val defaultMaxHr = calculator.maxHeartRate
        val defaultPercentages = HeartRateZoneCalculator.ZONE_FACTORS
        val defaultBoundaries = HeartRateZoneCalculator.computeBoundaries(defaultMaxHr, defaultPercentages)

        // Update the state with defaults
        _maxHr.value = defaultMaxHr
        _boundaryPercentages.value = defaultPercentages
        _boundaries.value = defaultBoundaries

        // Reset flags and the baseline values
        _hasCustomSettings.value = false
        _hasUnsavedChanges.value = false
        maxHrOnEnter = defaultMaxHr
        boundaryPercentagesOnEnter = defaultPercentages
        // Local state is reset at once. The repo reset runs asynchronously afterwards.
        viewModelScope.launch {
            repo.resetCustomHeartRateZones()
        }
    }

    // Validation result
    interface ValidationResult {
        object Valid : ValidationResult
        object TooLow : ValidationResult
        object TooHigh : ValidationResult
    }

    init {
        // Load saved settings if available, otherwise use defaults
        loadSavedSettings()
        logScreenView()
    }

    /**
     * @param input the max HR entered by the user
     * Validates and updates the max HR
     */
    fun onMaxHrEntered(input: Int): ValidationResult {
        // Both limits are inclusive: 100 and 220 are accepted.
        return when {
            input < MIN_HEART_RATE -> ValidationResult.TooLow
            input > MAX_HEART_RATE -> ValidationResult.TooHigh
            else -> {
                // Update only the max HR value and let computeBoundaries use the stored percentages
                if (input != _maxHr.value) {
                    // Re-entering the current value returns Valid without logging or recomputing.
                    logButtonPressed(HrZoneSettingsEvent.MaxHrChanged().name)
                    _maxHr.value = input
                    // Compute new boundaries based on the new max HR and existing percentages
                    _boundaries.value = HeartRateZoneCalculator.computeBoundaries(input, _boundaryPercentages.value)
                    checkForChanges()
                }
                ValidationResult.Valid
            }
        }
    }

    /**
     * Adjusts the boundary percentages and recalculates BPM boundaries
     */
    fun adjustBoundary(zoneIndex: Int, percentageDelta: Int) {
        // zoneIndex must be a valid index into the loaded percentages. Until loading finishes the
        // list is empty, and any index throws.
        val newPercentages = _boundaryPercentages.value.toMutableList()
        // Ensure percentages stay within bounds and maintain order
        val minPercentage = if (zoneIndex == 0) 1 else newPercentages[zoneIndex - 1] + 1
        val maxPercentage = if (zoneIndex == newPercentages.lastIndex) 99 else newPercentages[zoneIndex + 1] - 1

        // coerceIn clamps rather than rejects, so a large delta moves the value as far as the
        // neighbours allow.
        newPercentages[zoneIndex] = (newPercentages[zoneIndex] + percentageDelta).coerceIn(minPercentage, maxPercentage)

        _boundaryPercentages.value = newPercentages
        // Get current max HR
        val currentMaxHr = _maxHr.value
        // Compute the actual BPM boundaries based on the stored max HR and the updated percentages
        _boundaries.value = HeartRateZoneCalculator.computeBoundaries(currentMaxHr, newPercentages)

        checkForChanges()
        logZoneChanged(zoneIndex, percentageDelta)
    }

    private fun logScreenView() {
        val event: EventNameAndProperties = ViewEventNameAndProperties.CustomizeHeartZoneScreenViewed()
        eventLogger.logEventExternal(event.name, event.properties)
    }

    // Logs a button press on the customize heart zone screen
    private fun logButtonPressed(buttonType: String) {
        val event: EventNameAndProperties = ActionEventNameAndProperties.CustomizeHeartZoneScreenButtonPressed(buttonType)
        eventLogger.logEventExternal(event.name, event.properties)
    }

    private fun logZoneChanged(zoneIndex: Int, percentageDelta: Int) {
        // Zone 1 can only change its max and zone 5 only its min, so the delta sign is ignored for
        // them. Indexes outside 0..4 log nothing.
        val buttonType = when (zoneIndex) {
            0 -> HrZoneSettingsEvent.ZoneChanged.ButtonType.Zone1Max

            1 -> {
                if (percentageDelta > 0) HrZoneSettingsEvent.ZoneChanged.ButtonType.Zone2Max
                else HrZoneSettingsEvent.ZoneChanged.ButtonType.Zone2Min
            }

            2 -> {
                if (percentageDelta > 0) HrZoneSettingsEvent.ZoneChanged.ButtonType.Zone3Max
                else HrZoneSettingsEvent.ZoneChanged.ButtonType.Zone3Min
            }

            3 -> {
                if (percentageDelta > 0) HrZoneSettingsEvent.ZoneChanged.ButtonType.Zone4Max
                else HrZoneSettingsEvent.ZoneChanged.ButtonType.Zone4Min
            }

            4 -> HrZoneSettingsEvent.ZoneChanged.ButtonType.Zone5Min
            else -> return // Shouldn't happen
        }

        logButtonPressed(buttonType.eventName)
    }

    fun canAdjust(zoneIndex: Int, percentageDelta: Int): Boolean {
        // Get current percentages
        val percentages = _boundaryPercentages.value

        // Calculate the potential new percentage value
        val newPercentageValue = percentages[zoneIndex] + percentageDelta

        // Only the sign of the delta chooses which limit is checked. A delta of 0 falls into the
        // lower-limit branch.
        if (percentageDelta > 0) {
            // Adjusting "Max%"
            // Upper limit is 99 (for the last zone) or (next zone's percentage - 1)
            val limit = if (zoneIndex == percentages.lastIndex) 99 else percentages[zoneIndex + 1] - 1
            return newPercentageValue <= limit
        } else {
            // Adjusting "Min%"
            // Lower limit is 1 (for zone 1) or (previous zone's percentage + 1)
            val limit = if (zoneIndex == 0) 1 else percentages[zoneIndex - 1] + 1
            return newPercentageValue >= limit
        }
    }

    fun reset(): Boolean {
        logButtonPressed(HrZoneSettingsEvent.Reset().name)

        // Returns true only when saved custom settings existed and were cleared. Otherwise it just
        // reverts local edits.
        return if (_hasCustomSettings.value) {
            resetToDefaults() // This handles both local UI reset + repository update
            true
        } else {
            // No custom settings existed, so only unsaved changes are discarded
            resetUnsavedChanges()
            false
        }
    }

    /**
     * Resets to the original values when the screen was entered
     */
    fun resetUnsavedChanges() {
        // A no-op when nothing differs from the baseline.
        if (_hasUnsavedChanges.value) {
            _maxHr.value = maxHrOnEnter
            _boundaryPercentages.value = boundaryPercentagesOnEnter

            _boundaries.value = HeartRateZoneCalculator.computeBoundaries(maxHrOnEnter, boundaryPercentagesOnEnter)

            // Reset the unsaved changes flag
            _hasUnsavedChanges.value = false
        }
    }

    fun logInfoIconPressed() {
        logButtonPressed(HrZoneSettingsEvent.Info().name)
    }

    fun logDoneEvent() {
        logButtonPressed(HrZoneSettingsEvent.Done().name)
    }

    // The returned Job lets callers wait until the baseline and flags are updated.
    fun saveChanges(): Job = viewModelScope.launch {
        repo.saveHrZoneUpdates(_maxHr.value, _boundaryPercentages.value)

        // Update the baseline values
        maxHrOnEnter = _maxHr.value
        // Copied so the baseline is a separate list from the one held in the state flow.
        boundaryPercentagesOnEnter = _boundaryPercentages.value.toList()

        // Reset the unsaved changes flag
        _hasUnsavedChanges.value = false
        _hasCustomSettings.value = true

        logButtonPressed(HrZoneSettingsEvent.Save().name)
    }
}
