package com.ixmevel.callevel.ui.extensions

/**
 * True when the number is not whole (12.5, not 12.0), so it is shown with a decimal.
 */
val Float.hasFraction: Boolean
    get() = this % 1f != 0f
