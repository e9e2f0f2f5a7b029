package com.ixmevel.callevel.ui

/**
 * One chip of a [ChipCollection]: its label and whether it is selected ([Mode.ACTIVE]); a
 * [Mode.DISABLED] chip is shown but ignores taps, as [SelectableChip] does.
 */
data class ChipItem(val label: String, val mode: Mode) {
    enum class Mode {
        ACTIVE,
        INACTIVE,
        DISABLED
    }
}
