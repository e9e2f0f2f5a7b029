/*
 * Holds the text styles for a cell's text slots, each defaulting to a design-system typography
 * style.
 */
package com.ixmevel.callevel.ui.compose.data

import androidx.compose.ui.text.TextStyle
import com.ixmevel.callevel.ui.compose.theme.DsTypography

data class CellStyleData(
    val startText: TextStyle = DsTypography.body,
    val title: TextStyle = DsTypography.h4Title,
    val subtitle: TextStyle = DsTypography.body,
    val note: TextStyle = DsTypography.smallBody,
    val endText: TextStyle = DsTypography.h5Title,
)
