/*
 * Per-field validation outcome, each side carrying an optional string resource id for its message.
 */
package com.ixmevel.callevel.runningGroups.ui.admin

import androidx.annotation.StringRes

sealed class StateValidationResult {
    /**
     * The default 0 means no message resource was given.
     */
    data class Valid(@StringRes val validMessageResId: Int = 0) : StateValidationResult()
    data class Invalid(@StringRes val invalidMessageResId: Int = 0) : StateValidationResult()
}
