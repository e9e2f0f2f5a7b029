/*
 * Draws the filled accent button in one of three sizes. PrimaryButtonMode turns each size into a
 * shape, a minimum height and a horizontal padding. The content overload reads all three and
 * passes them to Material's Button with fixed accent colours. The text overload only wraps its
 * string in a centred Text and delegates to the content overload.
 */
package com.ixmevel.callevel.ui.compose.button

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.style.TextAlign

import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize

/**
 * Sizes of the primary button: DEFAULT is rounded, FULL is square-cornered for edge-to-edge use,
 * SMALL is a low, rounded button sized to its label.
 */
enum class PrimaryButtonMode {
    DEFAULT,
    FULL,
    SMALL;

    /**
     * Only FULL drops the rounded corners, so the button can sit flush against the screen edges.
     */
    internal val shape: Shape
        get() = when (this) {
            DEFAULT, SMALL -> RoundedCornerShape(DsSize.DP_8)
            FULL -> RectangleShape
        }

    /**
     * This is a minimum height, not a fixed one, so a label that wraps onto more lines makes the
     * button taller. SMALL keeps 32dp, against 56dp for the other sizes.
     */
    internal val minHeight
        get() = when (this) {
            DEFAULT, FULL -> DsSize.DP_56
            SMALL -> DsSize.DP_32
        }

    /**
     * This replaces Material's default padding as a whole, so the vertical padding is zero and the
     * minimum height alone sets the height for a one-line label.
     */
    internal val contentPadding: PaddingValues
        get() = when (this) {
            DEFAULT, FULL -> PaddingValues(horizontal = DsSize.DP_16)
            SMALL -> PaddingValues(horizontal = DsSize.DP_12)
        }
}

/**
 * The filled accent button. The text is shown as given.
 */
@Composable
fun PrimaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    mode: PrimaryButtonMode = PrimaryButtonMode.DEFAULT,
) {
    PrimaryButton(onClick = onClick, modifier = modifier, enabled = enabled, mode = mode) {
        Text(text = text, textAlign = TextAlign.Center)
    }
}

/**
 * The filled accent button with its own content.
 */
@Composable
fun PrimaryButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    mode: PrimaryButtonMode = PrimaryButtonMode.DEFAULT,
    content: @Composable RowScope.() -> Unit,
) {
    // When disabled, the accent fill gives way to foundationLight and the content turns
    // foundationMediumDark.
    Button(
        onClick = onClick,
        modifier = modifier.heightIn(min = mode.minHeight),
        enabled = enabled,
        shape = mode.shape,
        colors = ButtonDefaults.buttonColors(
            containerColor = DsColor.asicsAccent,
            contentColor = DsColor.foundationLightest,
            disabledContainerColor = DsColor.foundationLight,
            disabledContentColor = DsColor.foundationMediumDark,
        ),
        contentPadding = mode.contentPadding,
        content = content,
    )
}
