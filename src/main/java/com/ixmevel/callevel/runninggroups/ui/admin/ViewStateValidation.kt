package com.ixmevel.callevel.runningGroups.ui.admin

/**
 * isValid is stored separately, not derived from the per-field results; level and terrain stay
 * private.
 */
data class ViewStateValidation(
    val isValid: Boolean,
    val eventName: StateValidationResult,
    val startTime: StateValidationResult,
    val endTime: StateValidationResult,
    val location: StateValidationResult,
    val capacity: StateValidationResult,
    private val level: StateValidationResult,
    private val terrain: StateValidationResult,
    val email: StateValidationResult,
    val description: StateValidationResult,
)
