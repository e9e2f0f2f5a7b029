/*
 * Names the cell demo screens as singleton options, plus Home, each carrying a route string equal
 * to its object name.
 */
package com.ixmevel.callevel.ui.compose.demo

/**
 * Sealed, so a `when` over every option can be exhaustive.
 */
sealed class DemoCellsOption(
    val route: String
) {
    object Home : DemoCellsOption("Home")
    object Header : DemoCellsOption("Header")
    object Display : DemoCellsOption("Display")
    object Disclosure : DemoCellsOption("Disclosure")
    object Input : DemoCellsOption("Input")
    object Switch : DemoCellsOption("Switch")
    object Checkbox : DemoCellsOption("Checkbox")
    object Checkmark : DemoCellsOption("Checkmark")
    object Button : DemoCellsOption("Button")
    object Tag : DemoCellsOption("Tag")
}
