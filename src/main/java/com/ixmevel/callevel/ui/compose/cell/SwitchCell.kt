package com.ixmevel.callevel.ui.compose.cell

import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchColors
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.NoLiveLiterals
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewLightDark
import com.ixmevel.callevel.ui.compose.data.IconData
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.RKTheme

/**
 * A Compose cell that shows a switch on its trailing edge.
 *
 * This will always set the tint of the cell's switch to the correct color for the app theme.
 *
 * @param modifier For external styling.
 * @param checked If this cell's switch should show as checked.
 * @param onCheckedChange A callback for when the user changes the checked state.
 * @param enabled If this cell should be enabled.
 * @param icon Optional icon for the cell.
 * @param title Title text of the cell.
 * @param subtitle Optional subtitle text of the cell.
 */
@Composable
fun SwitchCell(
    modifier: Modifier = Modifier,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    enabled: Boolean = true,
    icon: IconData? = null,
    title: String? = null,
    subtitle: String? = null,
) {
    // The whole row and the switch both report the toggled value, and neither changes the display
    // itself: the cell flips only when the caller passes the new checked value back in.
    Cell(
        modifier = modifier,
        onClick = { onCheckedChange(!checked) },
        enabled = enabled,
        startContent = {
            CellStartContent(
                icon = icon,
                highlighted = enabled,
            )
        },
        // The center content fills the width left beside the start and end content
        centerContent = {
            CellCenterContent(
                modifier = Modifier.weight(1f),
                title = title,
                subtitle = subtitle,
                highlighted = enabled,
            )
        },
        endContent = {
            Switch(
                checked = checked,
                onCheckedChange = onCheckedChange,
                colors = SwitchDefaults.designSystemColors(),
                enabled = enabled,
            )
        }
    )
}

/**
 * A demo showing 3 kinds of switch cells.
 */
@PreviewLightDark
@Composable
fun DemoSwitchCell() {
    RKTheme {
        // Destructuring the MutableState yields the value and its setter, so only the third cell
        // really toggles; the other two keep fixed values and no-op callbacks.
        val (checked, onCheckedChange) = remember { mutableStateOf(true) }
        Demo(::CellPreviewProvider) {
            // Icon but no subtitle
            SwitchCell(
                checked = false,
                onCheckedChange = {},
                icon = icon,
                title = "Switch cell title",
                enabled = true,
            )
            // No icon but has subtitle
            SwitchCell(
                checked = true,
                onCheckedChange = {},
                title = "Switch cell title",
                subtitle = "Switch cell subtitle",
                enabled = true,
            )
            // Icon and subtitle
            SwitchCell(
                checked = checked,
                onCheckedChange = onCheckedChange,
                icon = icon,
                title = "Switch cell title",
                subtitle = "Switch cell subtitle",
                enabled = true,
            )
        }
    }
}

@Preview
@Composable
private fun PreviewDemoSwitchCell() {
    DemoSwitchCell()
}

/**
 * Keeps literals such as the 0.6f alpha as constants, out of live-literal editing in debug builds.
 */
@Composable
@NoLiveLiterals
fun SwitchDefaults.designSystemColors(): SwitchColors {
    val color = DsColor
    // Disabled checked and unchecked states share the same faded colors, so a disabled switch
    // shows its state only by thumb position. Borders are transparent in every state.
    return colors(
        checkedThumbColor = color.foundationLightest,
        checkedTrackColor = color.rkAccent,
        checkedBorderColor = Color.Transparent,

        uncheckedThumbColor = color.foundationLightest,
        uncheckedTrackColor = color.foundationLight,
        uncheckedBorderColor = Color.Transparent,

        disabledCheckedThumbColor = color.foundationLightest.copy(alpha = 0.6f),
        disabledCheckedTrackColor = color.foundationLight.copy(alpha = 0.6f),
        disabledCheckedBorderColor = Color.Transparent,

        disabledUncheckedThumbColor = color.foundationLightest.copy(alpha = 0.6f),
        disabledUncheckedTrackColor = color.foundationLight.copy(alpha = 0.6f),
        disabledUncheckedBorderColor = Color.Transparent,
    )
}
