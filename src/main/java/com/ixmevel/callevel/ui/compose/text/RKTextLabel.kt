/*
 * Wraps the Material 3 Text composable so a label gets the design-system body style and colour by
 * default, while each argument can still be overridden by the caller.
 */
package com.ixmevel.callevel.ui.compose.text

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsTypography

/**
 * A plain text label in the design system's primary text colour.
 */
@Composable
fun RKTextLabel(
    text: String,
    modifier: Modifier = Modifier,
    style: TextStyle = DsTypography.body,
    color: Color = DsColor.primaryText,
) {
    // The explicit color wins over any colour inside style, so passing a coloured style alone
    // leaves the text in primaryText.
    Text(text = text, modifier = modifier, style = style, color = color)
}
