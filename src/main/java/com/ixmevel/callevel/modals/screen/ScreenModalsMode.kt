package com.ixmevel.callevel.modals.screen

/**
 * How many of a screen's modals [GenericScreenModalsManager] shows: with SHOW_FIRST_ONLY, none
 * follows the first one shown.
 */
enum class ScreenModalsMode {
    SHOW_FIRST_ONLY
}
