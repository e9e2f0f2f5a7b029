/*
 * Builds clickable input rows that all hand their slots to Cell, differing only in what they put
 * at the start, center and end. Each overload passes on modifier and onClick, and all but the
 * image overload also pass enabled, reusing it to highlight icon and text. The image overload of
 * InputCell3 shows its picture only when ImageData.image is non-null. A preview composable wraps a
 * demo in RKTheme.
 */
package com.ixmevel.callevel.ui.compose.cell

import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.Image
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import com.ixmevel.callevel.ui.compose.R
import com.ixmevel.callevel.ui.compose.data.IconData
import com.ixmevel.callevel.ui.compose.data.ImageData
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsTypography
import com.ixmevel.callevel.ui.compose.theme.RKTheme

@Composable
fun InputCell1(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    enabled: Boolean = true,
    icon: IconData? = null,
    title: String? = null,
    hint: String,
) {
    // The hint is shown as the subtitle, and weight(1f) lets the center slot take the row's
    // leftover width, so the end slot keeps its own size.
    Cell(
        modifier = modifier,
        onClick = onClick,
        enabled = enabled,
        startContent = { CellStartContent(icon = icon, highlighted = enabled) },
        centerContent = { CellCenterContentInput(modifier = Modifier.weight(1f), title = title, subtitle = hint, active = enabled) },
    )
}

@Composable
fun InputCell2(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    enabled: Boolean = true,
    icon: IconData? = null,
    title: String? = null,
    subtitle: String? = null,
    value: String,
) {
    // The value text picks its colour from enabled: true gives rkAccentBright and false gives
    // foundationLight. wrapContentSize keeps the value at its natural size beside the weighted
    // center.
    Cell(
        modifier = modifier,
        onClick = onClick,
        enabled = enabled,
        startContent = { CellStartContent(icon = icon, highlighted = enabled) },
        centerContent = { CellCenterContent(modifier = Modifier.weight(1f), title = title, subtitle = subtitle, highlighted = enabled) },
        endContent = {
            Text(
                text = value,
                modifier = Modifier.wrapContentSize(),
                style = MaterialTheme.typography.bodyMedium.copy(
                    color = if (enabled) DsColor.rkAccentBright else DsColor.foundationLight,
                ),
            )
        },
    )
}

/**
 * The painter default calls painterResource, which is allowed because Compose evaluates default
 * arguments inside the composable call. A caller who swaps the painter should also pass a matching
 * contentDescription, since the default text describes the arrow.
 */
@Composable
fun InputCell3(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    enabled: Boolean = true,
    icon: IconData? = null,
    title: String,
    painter: Painter = painterResource(id = R.drawable.ic_forward_arrow),
    contentDescription: String = "Forward",
) {
    Cell(
        modifier = modifier,
        onClick = onClick,
        enabled = enabled,
        startContent = { CellStartContent(icon = icon, highlighted = enabled) },
        centerContent = {
            Text(
                text = title,
                modifier = Modifier.weight(1f),
                style = DsTypography.h3Title,
            )
        },
        endContent = { Icon(painter = painter, contentDescription = contentDescription) },
    )
}

/**
 * InputCell3 with a picture in place of the icon and a text as its title (the goal coach's
 * motivation rows call it so).
 */
@Composable
fun InputCell3(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    image: ImageData,
    text: String,
) {
    // enabled is not forwarded, so Cell's own default applies; when image.image is null the start
    // slot emits nothing.
    Cell(
        modifier = modifier,
        onClick = onClick,
        startContent = { image.image?.let { Image(painter = it, contentDescription = image.contentDescription) } },
        centerContent = {
            Text(
                text = text,
                modifier = Modifier.weight(1f),
                style = DsTypography.h3Title,
            )
        },
        endContent = { Icon(painter = painterResource(id = R.drawable.ic_forward_arrow), contentDescription = "Forward") },
    )
}

@Composable
fun DemoInputCell() {
    RKTheme {
    }
}

/**
 * The preview renders DemoInputCell in the IDE without running the app.
 */
@Preview
@Composable
fun PreviewDemoInputCell() {
    DemoInputCell()
}
