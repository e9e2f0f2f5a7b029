package com.ixmevel.callevel.ui.compose.cell

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import com.ixmevel.callevel.ui.compose.R
import com.ixmevel.callevel.ui.compose.data.CellColorData
import com.ixmevel.callevel.ui.compose.data.IconData
import com.ixmevel.callevel.ui.compose.data.ImageData
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.RKTheme

/**
 * A configurable cell with a title, optional subtitle, optional icon and a checkmark
 *
 * @param modifier the modifier to apply to this layout
 * @param checked whether the checkmark is displayed or not
 * @param onCheckedChange called with the toggled value when the cell is clicked.
 * @param enabled whether the cell can be clicked
 * @param icon optional icon to display on the left of the cell
 * @param iconDescription description for use with screen readers
 * @param title main text to display
 * @param subtitle optional text to display below [title]
 * @param colors customizes different aspects of the cell
 */
@Composable
fun CheckmarkCell(
    modifier: Modifier = Modifier,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    enabled: Boolean = true,
    icon: IconData? = null,
    iconDescription: String? = null,
    title: String? = null,
    subtitle: String? = null,
    colors: CellColorData = CellColorData()
) {
    // The cell holds no state of its own: clicking reports the negated current value, and the
    // checkmark only changes if the caller passes the new value back as checked.
    Cell(
        modifier = modifier,
        onClick = { onCheckedChange(!checked) },
        enabled = enabled,
        colors = colors,
        startContent = { CellStartContent(icon, enabled, iconDescription) },
        centerContent = {
            CellCenterContent(
                modifier = Modifier.weight(1f),
                title = title,
                subtitle = subtitle,
                highlighted = enabled,
                colors = colors
            )
        },
        endContent = {
            if (checked) {
                // The checkmark has no content description, so screen readers do not announce it;
                // it is dimmed to 60% alpha when the cell is disabled.
                Image(
                    painter = painterResource(R.drawable.ic_checkmark),
                    contentDescription = null,
                    modifier = Modifier.size(DsSize.DP_32),
                    alpha = if (enabled) 1f else 0.6f,
                    colorFilter = ColorFilter.tint(colors.endIconPrimary)
                )
            } else {
                // The spacer matches the checkmark's 32 dp size, so toggling does not shift the
                // layout or resize the weighted center content.
                Spacer(modifier = Modifier.size(DsSize.DP_32))
            }
        }
    )
}

@Composable
internal fun DemoCheckmarkCell() {
    // RKTheme supplies the theme values that the cell's default colors and sizes read.
    RKTheme {
        // The remembered state keeps the checked value across recompositions and starts checked.
        var checked by remember { mutableStateOf(true) }

        CheckmarkCell(
            checked = checked,
            onCheckedChange = { checked = it },
            icon = ImageData(image = painterResource(android.R.drawable.btn_star)),
            iconDescription = "Star",
            title = "Checkmark Cell",
            subtitle = "Subtitle",
            enabled = true,
            modifier = Modifier.fillMaxWidth(),
        )
    }
}

@Composable
@Preview(showBackground = true)
internal fun PreviewDemoCheckmarkCell() {
    DemoCheckmarkCell()
}
