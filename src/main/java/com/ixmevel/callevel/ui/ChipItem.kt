package com.ixmevel.callevel.ui

/**
 * One chip of a [ChipCollection]: its label and whether it is selected ([Mode.ACTIVE]).
 */
data class ChipItem(val label: String, val mode: Mode) {
    enum class Mode {
        ACTIVE,
        INACTIVE
    }
}
