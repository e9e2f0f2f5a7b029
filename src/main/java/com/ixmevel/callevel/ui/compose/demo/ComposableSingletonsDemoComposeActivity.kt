/*
 * Gives each navigation destination of the demo activity the composable that draws it. Each
 * function extends AnimatedContentScope and takes a NavBackStackEntry, and it passes control
 * straight to its demo screen without reading that entry.
 */
package com.ixmevel.callevel.ui.compose.demo

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.ixmevel.callevel.ui.compose.tag.DemoTags

// Navigation destination contents of the demo activity
@Composable
internal fun AnimatedContentScope.demoColorsScreen(backStackEntry: NavBackStackEntry) {
    DemoColors()
}

@Composable
internal fun AnimatedContentScope.demoButtonsScreen(backStackEntry: NavBackStackEntry) {
    DemoButtons()
}

@Composable
internal fun AnimatedContentScope.demoTagsScreen(backStackEntry: NavBackStackEntry) {
    // DemoTags is imported from the tag package, while the other screens here resolve without an
    // import.
    DemoTags()
}

@Composable
internal fun AnimatedContentScope.demoTypographiesScreen(backStackEntry: NavBackStackEntry) {
    DemoTypographies()
}

@Composable
internal fun AnimatedContentScope.demoCellsScreen(backStackEntry: NavBackStackEntry) {
    DemoCells()
}

@Composable
internal fun AnimatedContentScope.demoModalsScreen(backStackEntry: NavBackStackEntry) {
    DemoModals()
}
