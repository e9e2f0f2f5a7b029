package com.ixmevel.callevel.ui.compose.cell

import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.ixmevel.callevel.ui.compose.button.CellButton
import com.ixmevel.callevel.ui.compose.button.CellButtonMode
import com.ixmevel.callevel.ui.compose.data.IconData

/**
 * A cell with an optional leading icon, a headline and subtitle, and a button of [buttonMode] at
 * the end. The row itself is clickable only when [onCellClick] is given and [enabled] is true; the
 * button answers [onButtonClick] while [buttonEnabled].
 */
@Composable
fun ButtonCell(
    modifier: Modifier = Modifier,
    onCellClick: (() -> Unit)? = null,
    enabled: Boolean = true,
    headline: String? = null,
    subtitle: String? = null,
    leadingIcon: IconData? = null,
    buttonLabel: String,
    onButtonClick: () -> Unit,
    buttonEnabled: Boolean = true,
    buttonMode: CellButtonMode,
) {
    Cell(
        modifier = modifier,
        onClick = onCellClick,
        enabled = enabled,
        startContent = if (leadingIcon != null) {
            { CellStartContent(icon = leadingIcon, highlighted = enabled) }
        } else {
            null
        },
        centerContent = {
            CellCenterContent(
                modifier = Modifier.weight(1f),
                title = headline,
                subtitle = subtitle,
                highlighted = enabled,
            )
        },
        endContent = {
            // The button keeps its label's width; the texts take what is left of the row.
            CellButton(
                modifier = Modifier.width(IntrinsicSize.Max),
                text = buttonLabel,
                onClick = onButtonClick,
                mode = buttonMode,
                enabled = buttonEnabled,
            )
        },
    )
}
