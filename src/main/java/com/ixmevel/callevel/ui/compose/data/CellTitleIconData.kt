/*
 * Holds a cell title icon's drawable id, tint and optional content description.
 */
package com.ixmevel.callevel.ui.compose.data

import androidx.annotation.DrawableRes
import androidx.compose.ui.graphics.Color

data class CellTitleIconData(
    @DrawableRes val iconId: Int,
    val tint: Color = Color.Unspecified,
    val contentDescription: String? = null
)
