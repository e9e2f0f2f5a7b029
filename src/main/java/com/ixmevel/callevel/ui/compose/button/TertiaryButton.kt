package com.ixmevel.callevel.ui.compose.button

import androidx.compose.foundation.layout.heightIn
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize

/**
 * Looks of the tertiary (text only) button: DEFAULT in the accent colour, FOREGROUND in white for
 * dark backgrounds, TERTIARY_UTILITY in the primary utility near-black.
 */
enum class TertiaryButtonMode {
    DEFAULT,
    FOREGROUND,
    TERTIARY_UTILITY;

    internal val color: Color
        get() = when (this) {
            DEFAULT -> DsColor.asicsAccent
            FOREGROUND -> DsColor.foundationLightest
            TERTIARY_UTILITY -> DsColor.foundationDarkest
        }
}

/**
 * The text-only button. The text is shown as given.
 */
@Composable
fun TertiaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    mode: TertiaryButtonMode = TertiaryButtonMode.DEFAULT,
) {
    TextButton(
        onClick = onClick,
        modifier = modifier.heightIn(min = DsSize.DP_56),
        enabled = enabled,
        colors = ButtonDefaults.textButtonColors(
            contentColor = mode.color,
            disabledContentColor = DsColor.foundationMediumDark,
        ),
    ) {
        Text(text = text, textAlign = TextAlign.Center)
    }
}
