/*
 * Gives each demo screen one object holding a fixed route string; the four non-Home names match
 * the card titles' first word.
 */
package com.ixmevel.callevel.ui.compose.demo

sealed class DemoButtonsOption(val route: String) {
    object Home : DemoButtonsOption("Home")
    object Primary : DemoButtonsOption("Primary")
    object Secondary : DemoButtonsOption("Secondary")
    object Tertiary : DemoButtonsOption("Tertiary")
    object Cell : DemoButtonsOption("Cell")
}
