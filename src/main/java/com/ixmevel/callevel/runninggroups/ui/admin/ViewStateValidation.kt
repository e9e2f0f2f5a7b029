package com.ixmevel.callevel.runningGroups.ui.admin

/**
 * isValid is stored separately, not derived from the per-field results; level and terrain stay
 * private. The event form sets the event's fields, the group form (RunningGroupsCreateGroupViewModel)
 * isButtonEnabled, groupName and activity; a field a form doesn't set is Valid.
 */
data class ViewStateValidation(
    val isValid: Boolean,
    val eventName: StateValidationResult = StateValidationResult.Valid(),
    val startTime: StateValidationResult = StateValidationResult.Valid(),
    val endTime: StateValidationResult = StateValidationResult.Valid(),
    val location: StateValidationResult,
    val capacity: StateValidationResult = StateValidationResult.Valid(),
    private val level: StateValidationResult = StateValidationResult.Valid(),
    private val terrain: StateValidationResult = StateValidationResult.Valid(),
    val email: StateValidationResult,
    val description: StateValidationResult,
    val isButtonEnabled: StateValidationResult = StateValidationResult.Valid(),
    val groupName: StateValidationResult = StateValidationResult.Valid(),
    val activity: StateValidationResult = StateValidationResult.Valid(),
)
