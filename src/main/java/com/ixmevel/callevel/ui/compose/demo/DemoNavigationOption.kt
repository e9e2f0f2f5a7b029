package com.ixmevel.callevel.ui.compose.demo

/**
 * The pages of the Compose demo, each with its own route.
 */
sealed class DemoNavigationOption(val route: String) {
    object Home : DemoNavigationOption("Home")
    object Colors : DemoNavigationOption("Colors")
    object Typographies : DemoNavigationOption("Typographies")
    object Buttons : DemoNavigationOption("Buttons")
    object Tags : DemoNavigationOption("Tags")
    object NavBar : DemoNavigationOption("NavBar")
    object Cells : DemoNavigationOption("Cells")
    object Modals : DemoNavigationOption("Modals")
}
