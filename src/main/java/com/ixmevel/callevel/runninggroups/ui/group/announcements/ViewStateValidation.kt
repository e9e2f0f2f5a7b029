/*
 * Pairs an overall validity flag with separate headline and description results.
 */
package com.ixmevel.callevel.runningGroups.ui.group.announcements

data class ViewStateValidation(
    val isValid: Boolean,
    val headline: StateValidationResult,
    val description: StateValidationResult
)
