/*
 * Marks a state check as passed or failed, each carrying a string resource id that defaults to 0.
 */
package com.ixmevel.callevel.runninggroups.features.events.ui.create

import androidx.annotation.StringRes

sealed class StateValidationResult {
    data class Valid(
        @StringRes
        val validMessageResId: Int = 0,
    ) : StateValidationResult()

    data class Invalid(
        @StringRes
        val invalidMessageResId: Int = 0,
    ) : StateValidationResult()
}
