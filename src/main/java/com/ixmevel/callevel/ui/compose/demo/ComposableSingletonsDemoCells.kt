/*
 * Sets up navigation for the cell demo screens: a home screen offers one callback per cell type,
 * and each callback pushes that type's route onto a shared navigation controller. The graph
 * registers the home route as the start destination and one destination per cell type, each
 * rendering a sample screen with no arguments.
 */
package com.ixmevel.callevel.ui.compose.demo

import androidx.compose.runtime.Composable
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController

import com.ixmevel.callevel.ui.compose.cell.DemoCheckboxCell
import com.ixmevel.callevel.ui.compose.cell.DemoCheckmarkCell
import com.ixmevel.callevel.ui.compose.cell.DemoDisclosureCell
import com.ixmevel.callevel.ui.compose.cell.DemoDisplayCell
import com.ixmevel.callevel.ui.compose.cell.ButtonCellSamples
import com.ixmevel.callevel.ui.compose.cell.HeaderCellSamples
import com.ixmevel.callevel.ui.compose.cell.DemoInputCell
import com.ixmevel.callevel.ui.compose.cell.DemoSwitchCell
import com.ixmevel.callevel.ui.compose.cell.DemoTagCell

@Composable
fun DemoCellsNavHost() {
    // The remembered controller keeps one back stack across recompositions, and every callback
    // below captures this same instance.
    val navController = rememberNavController()
    // The start route must be one of the routes registered in this block, which Home is.
    NavHost(
        navController = navController,
        startDestination = DemoCellsOption.Home.route
    ) {
        composable(DemoCellsOption.Home.route) {
            // The nine callbacks are passed by position, so their order must match the parameter
            // order of DemoCellsHome, or a tap would open the wrong demo.
            DemoCellsHome(
                { navController.navigate(DemoCellsOption.Header.route) },
                { navController.navigate(DemoCellsOption.Display.route) },
                { navController.navigate(DemoCellsOption.Disclosure.route) },
                { navController.navigate(DemoCellsOption.Input.route) },
                { navController.navigate(DemoCellsOption.Switch.route) },
                { navController.navigate(DemoCellsOption.Checkbox.route) },
                { navController.navigate(DemoCellsOption.Checkmark.route) },
                { navController.navigate(DemoCellsOption.Button.route) },
                { navController.navigate(DemoCellsOption.Tag.route) },
            )
        }
        // Navigating here pushes onto the back stack, so system back returns to the home list.
        composable(DemoCellsOption.Header.route) {
            HeaderCellSamples()
        }
        composable(DemoCellsOption.Display.route) {
            DemoDisplayCell()
        }
        composable(DemoCellsOption.Disclosure.route) {
            DemoDisclosureCell()
        }
        composable(DemoCellsOption.Input.route) {
            DemoInputCell()
        }
        composable(DemoCellsOption.Switch.route) {
            DemoSwitchCell()
        }
        composable(DemoCellsOption.Checkbox.route) {
            DemoCheckboxCell()
        }
        composable(DemoCellsOption.Checkmark.route) {
            DemoCheckmarkCell()
        }
        composable(DemoCellsOption.Button.route) {
            ButtonCellSamples()
        }
        // A new cell demo needs a route in DemoCellsOption, a callback in the home call, and an
        // entry here.
        composable(DemoCellsOption.Tag.route) {
            DemoTagCell()
        }
    }
}
