/*
 * Draws the outlined button. SecondaryButtonMode only picks the accent or the white colour. The
 * size is not a property of the mode; the content overload decides it by checking whether the mode
 * is SMALL. The text overload wraps its string in a centred Text and delegates to the content
 * overload, which builds a Material OutlinedButton.
 */
package com.ixmevel.callevel.ui.compose.button

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign

import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize

/**
 * Looks of the secondary button: DEFAULT is outlined in the accent color, WHITE is outlined in
 * white for dark backgrounds, SMALL is a low DEFAULT sized to its label.
 */
enum class SecondaryButtonMode {
    DEFAULT,
    WHITE,
    SMALL;

    /**
     * This colour is used for both the border and the content while the button is enabled; SMALL
     * shares DEFAULT's accent colour.
     */
    internal val color: Color
        get() = when (this) {
            DEFAULT, SMALL -> DsColor.asicsAccent
            WHITE -> DsColor.foundationLightest
        }
}

/**
 * The outlined button. The text is shown as given.
 */
@Composable
fun SecondaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    mode: SecondaryButtonMode = SecondaryButtonMode.DEFAULT,
) {
    SecondaryButton(onClick = onClick, modifier = modifier, enabled = enabled, mode = mode) {
        Text(text = text, textAlign = TextAlign.Center)
    }
}

/**
 * The outlined button with its own content.
 */
@Composable
fun SecondaryButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    mode: SecondaryButtonMode = SecondaryButtonMode.DEFAULT,
    content: @Composable RowScope.() -> Unit,
) {
    // This one check sets both height and padding: SMALL gets a 32dp minimum height and 12dp
    // padding, while DEFAULT and WHITE get 56dp and 16dp.
    val small = mode == SecondaryButtonMode.SMALL
    // The border colour is chosen here from enabled, because the outlined colours passed below
    // only set the content. For WHITE, the border and text are foundationLightest when enabled;
    // when disabled, the border is foundationLight and the text is foundationMediumDark.
    OutlinedButton(
        onClick = onClick,
        modifier = modifier.heightIn(min = if (small) DsSize.DP_32 else DsSize.DP_56),
        enabled = enabled,
        shape = RoundedCornerShape(DsSize.DP_8),
        border = BorderStroke(DsSize.DP_1, if (enabled) mode.color else DsColor.foundationLight),
        colors = ButtonDefaults.outlinedButtonColors(
            contentColor = mode.color,
            disabledContentColor = DsColor.foundationMediumDark,
        ),
        contentPadding = PaddingValues(horizontal = if (small) DsSize.DP_12 else DsSize.DP_16),
        content = content,
    )
}
