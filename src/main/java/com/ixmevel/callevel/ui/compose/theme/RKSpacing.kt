/*
 * Deprecated set of fixed dp spacing steps, from 4 to 32.
 */
package com.ixmevel.callevel.ui.compose.theme

import androidx.compose.ui.unit.dp

@Deprecated("use DsSize.kt instead")
object RKSpacing {
    val EXTRA_SMALL = 4.dp
    val SMALL = 8.dp
    val MEDIUM = 12.dp
    val LARGE = 16.dp
    val EXTRA_LARGE = 32.dp
}
