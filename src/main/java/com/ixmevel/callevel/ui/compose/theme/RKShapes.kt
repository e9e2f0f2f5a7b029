package com.ixmevel.callevel.ui.compose.theme

import androidx.compose.material3.Shapes

/**
 * The shapes that RKTheme hands to MaterialTheme: the Material 3 defaults.
 */
val rkShapes = Shapes()
