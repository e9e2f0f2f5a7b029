/*
 * Outcome of validating one field; only Valid also flags a reached character limit.
 */
package com.ixmevel.callevel.runningGroups.ui.group.announcements

sealed class StateValidationResult {
    data class Valid(val maxCharReached: Boolean) : StateValidationResult()
    object Invalid : StateValidationResult()
}
