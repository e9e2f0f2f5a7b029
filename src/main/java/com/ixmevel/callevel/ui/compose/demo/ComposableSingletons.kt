/*
 * Holds reusable composable lambdas for a buttons demo and a helper for a colour list. A
 * navigation host opens on the home route. The home screen's four callbacks navigate to the
 * primary, secondary, tertiary and cell routes. Each of those routes is drawn by one stored lambda
 * that calls the matching demo. Because the lambdas are fields of objects, the same instance is
 * read every time they are used.
 */
package com.ixmevel.callevel.ui.compose.demo

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.ixmevel.callevel.ui.compose.button.DemoCellButtons
import com.ixmevel.callevel.ui.compose.button.DemoPrimaryButtons
import com.ixmevel.callevel.ui.compose.button.DemoSecondaryButtons
import com.ixmevel.callevel.ui.compose.button.DemoTertiaryButtons

// DemoButtons is named without the Kt ending: the compiler gives that name to its own singletons
// of DemoButtons.kt (ComposableSingletons$DemoButtonsKt).
internal object ComposableSingletons {
    internal object DemoButtons {
        /**
         * Ignores the back stack entry it receives and draws only the primary demo. The three
         * lambdas below do the same for their own demos.
         */
        internal val `lambda$306110255`: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
            DemoPrimaryButtons()
        }

        internal val `lambda$69492430`: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
            DemoSecondaryButtons()
        }

        internal val `lambda$-167125395`: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
            DemoTertiaryButtons()
        }

        internal val `lambda$-403743220`: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
            DemoCellButtons()
        }

        // Navigation host: the home screen links to one demo screen per button type.
        internal val `lambda$2067041673`: @Composable () -> Unit = {
            val controller = rememberNavController()
            NavHost(controller, DemoButtonsOption.Home.route) {
                // Home is also the start destination given to NavHost, so it is the first screen
                // shown and the bottom of the back stack.
                composable(DemoButtonsOption.Home.route) {
                    // The callbacks are passed by position as primary, secondary, tertiary, then
                    // cell, so reordering them changes which route each one opens.
                    DemoButtonsHome(
                        { controller.navigate(DemoButtonsOption.Primary.route) },
                        { controller.navigate(DemoButtonsOption.Secondary.route) },
                        { controller.navigate(DemoButtonsOption.Tertiary.route) },
                        { controller.navigate(DemoButtonsOption.Cell.route) }
                    )
                }
                // Each route passes a stored field as its content rather than building a new
                // lambda.
                composable(DemoButtonsOption.Primary.route, content = `lambda$306110255`)
                composable(DemoButtonsOption.Secondary.route, content = `lambda$69492430`)
                composable(DemoButtonsOption.Tertiary.route, content = `lambda$-167125395`)
                composable(DemoButtonsOption.Cell.route, content = `lambda$-403743220`)
            }
        }
    }

    /**
     * colorCards extends LazyListScope, so it can be called only inside a lazy list's content
     * block.
     */
    internal object DemoColorsKt {
        // One colour card per entry of the list.
        internal fun LazyListScope.colorCards(items: List<DsColorInfo>) {
            // Each DsColorInfo is unpacked as name then colour.
            items(items) { (name, color) ->
                DsColorChip(name, color)
            }
        }
    }
}
