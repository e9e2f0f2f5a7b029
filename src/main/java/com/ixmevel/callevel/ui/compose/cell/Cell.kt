/*
 * Builds a list-row cell from a clickable container and optional start, center and end content
 * composables. Cell keeps its press state in a remembered MutableInteractionSource and switches
 * its background colour when the row is pressed or selected. It runs its three RowScope slots in
 * start, center, end order, so they lay out left to right with DsSize.DP_8 gaps. The content
 * composables choose text colours from CellColorData, where inverse wins over highlighted, and
 * give each drawn element a test tag through toTestId. They branch icons on ImageData (a painter,
 * a URL loaded by Coil, or both) and VectorData.
 */
package com.ixmevel.callevel.ui.compose.cell

import androidx.compose.foundation.Image
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.ixmevel.callevel.core.extensions.toTestId
import com.ixmevel.callevel.ui.compose.data.CellColorData
import com.ixmevel.callevel.ui.compose.data.CellStyleData
import com.ixmevel.callevel.ui.compose.data.CellTitleIconData
import com.ixmevel.callevel.ui.compose.data.IconData
import com.ixmevel.callevel.ui.compose.data.ImageData
import com.ixmevel.callevel.ui.compose.data.VectorData
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize

/**
 * Row container for a cell. The click is enabled only when onClick is non-null and enabled is
 * true, so a null onClick leaves the row inert with no indication. With transparentBackground
 * true, both the resting and the pressed colour get alpha 0, so a press shows only the indication
 * and no colour change.
 */
@Composable
fun Cell(
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
    enabled: Boolean = true,
    colors: CellColorData = CellColorData(),
    selected: Boolean = false,
    transparentBackground: Boolean = false,
    startContent: (@Composable RowScope.() -> Unit)? = null,
    centerContent: (@Composable RowScope.() -> Unit)? = null,
    endContent: (@Composable RowScope.() -> Unit)? = null,
) {
    // Remembered so it survives recomposition. The same source is given to clickable, which emits
    // press interactions, and read by collectIsPressedAsState, which is how the background follows
    // touches.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    // Applied through copy to whichever colour is chosen, so it replaces any alpha that colour
    // already carried.
    val alpha = if (transparentBackground) 0f else 1f
    // Padding comes after clickable and background, so the touch area and the background both
    // cover the padded area.
    Row(
        modifier = modifier
            .clickable(
                interactionSource = interactionSource,
                indication = LocalIndication.current,
                enabled = onClick != null && enabled,
            ) {
                // The clickable is only enabled when onClick is non-null, but the parameter type
                // is still nullable, so the safe call is needed.
                onClick?.invoke()
            }
            // A selected cell keeps the pressed colour.
            .background(if (isPressed || selected) colors.inactiveElement.copy(alpha = alpha) else colors.background.copy(alpha = alpha))
            .padding(DsSize.DP_16),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(DsSize.DP_8),
    ) {
        // Each slot gets the Row's scope and may use Row modifiers. A null slot emits nothing, and
        // spacedBy only puts gaps between emitted children, so no empty gap is left.
        startContent?.invoke(this)
        centerContent?.invoke(this)
        endContent?.invoke(this)
    }
}

/**
 * Stacks a title row, subtitle, note and optional divider, each drawn only when given. The title
 * colour is inversePrimary if inverse, else primary if highlighted, else secondary. For example,
 * highlighted=false and inverse=false gives secondary.
 */
@Composable
fun CellCenterContent(
    modifier: Modifier = Modifier,
    title: String? = null,
    icon: CellTitleIconData? = null,
    subtitle: String? = null,
    note: String? = null,
    highlighted: Boolean = true,
    styles: CellStyleData = CellStyleData(),
    colors: CellColorData = CellColorData(),
    inverse: Boolean = false,
    showDivider: Boolean = false,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The icon sits inside this block, so an icon passed without a title is not drawn.
        title?.let {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The colour is set over styles.title with copy, so any colour already in that
                // style is ignored.
                Text(
                    text = it,
                    modifier = Modifier.semantics(mergeDescendants = true) { testTag = ("cell_title").toTestId },
                    style = styles.title.copy(
                        color = if (inverse) {
                            colors.inversePrimary
                        } else if (highlighted) {
                            colors.primary
                        } else {
                            colors.secondary
                        },
                    ),
                )
                // it here is the CellTitleIconData and shadows the title string.
                icon?.let {
                    Icon(
                        painter = painterResource(it.iconId),
                        contentDescription = it.contentDescription,
                        modifier = Modifier
                            .semantics(mergeDescendants = true) { testTag = ("cell_title_icon").toTestId }
                            .padding(start = DsSize.DP_8)
                            .size(DsSize.DP_24),
                        tint = it.tint,
                    )
                }
            }
        }
        // The subtitle ignores highlighted: it is inversePrimary when inverse, otherwise
        // secondary.
        subtitle?.let {
            Text(
                text = it,
                modifier = Modifier
                    .semantics(mergeDescendants = true) { testTag = ("cell_subtitle").toTestId }
                    .padding(top = DsSize.DP_4)
                    .fillMaxWidth(),
                style = styles.subtitle.copy(
                    color = if (inverse) {
                        colors.inversePrimary
                    } else {
                        colors.secondary
                    },
                ),
            )
        }
        // The note is inversePrimary when inverse, otherwise tertiary.
        note?.let {
            Text(
                text = it,
                modifier = Modifier
                    .semantics(mergeDescendants = true) { testTag = ("cell_note").toTestId }
                    .padding(top = DsSize.DP_4)
                    .fillMaxWidth(),
                style = styles.note.copy(
                    color = if (inverse) {
                        colors.inversePrimary
                    } else {
                        colors.tertiary
                    },
                ),
            )
        }
        // The divider runs under the texts of the center slot.
        if (showDivider) {
            // Drawn last and inside the Column, so it spans only the center slot's width,
            // DsSize.DP_16 below the texts.
            HorizontalCellDivider(modifier = Modifier.padding(top = DsSize.DP_16))
        }
    }
}

/**
 * Two-line variant that takes its styles from MaterialTheme typography rather than CellStyleData.
 * Its test tags are cell_center_title and cell_center_subtitle, not cell_title and cell_subtitle,
 * so a test looking for one variant does not match the other.
 */
@Composable
fun CellCenterContentInput(
    modifier: Modifier = Modifier,
    title: String? = null,
    subtitle: String? = null,
    active: Boolean = true,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        title?.let {
            Text(
                text = it,
                modifier = Modifier
                    .semantics(mergeDescendants = true) { testTag = ("cell_center_title").toTestId }
                    .fillMaxWidth(),
                style = MaterialTheme.typography.titleLarge.copy(
                    color = if (active) {
                        // Takes the colour from the nearest LocalContentColor provider, so an
                        // active title follows its surroundings.
                        LocalContentColor.current
                    } else {
                        DsColor.foundationLight
                    },
                ),
            )
        }
        subtitle?.let {
            Text(
                text = it,
                modifier = Modifier
                    .semantics(mergeDescendants = true) { testTag = ("cell_center_subtitle").toTestId }
                    .fillMaxWidth(),
                style = MaterialTheme.typography.titleMedium.copy(
                    color = if (active) {
                        // When active, the subtitle uses a fixed accent colour and does not follow
                        // the content colour.
                        DsColor.rkAccentBright
                    } else {
                        DsColor.foundationMediumDark
                    },
                ),
            )
        }
    }
}

/**
 * Emits no container of its own, so the text and icon become siblings in the caller's scope. In
 * Cell's Row they get the Row's spacing, text first and then icon.
 */
@Composable
fun CellEndContent(
    text: String? = null,
    icon: IconData? = null,
    highlighted: Boolean = true,
    styles: CellStyleData = CellStyleData(),
    colors: CellColorData = CellColorData(),
    inverse: Boolean = false,
) {
    text?.let {
        // Same colour rule as the center title: inverse, then highlighted, then secondary.
        val style = styles.endText.copy(
            color = if (inverse) {
                colors.inversePrimary
            } else if (highlighted) {
                colors.primary
            } else {
                colors.secondary
            },
        )
        // wrapContentWidth keeps the text at its measured width, and TextAlign.End right-aligns
        // the lines inside that width.
        Text(
            text = it,
            modifier = Modifier
                .wrapContentWidth()
                .semantics(mergeDescendants = true) { testTag = ("cell_end_text").toTestId },
            textAlign = TextAlign.End,
            style = style,
        )
    }
    // A null icon draws nothing after the text.
    when (icon) {
        is ImageData -> {
            // An ImageData holding both a painter and a URL draws both, painter first. Only the
            // painter image is dimmed to 0.6 alpha when highlighted is false.
            icon.image?.let {
                Image(
                    painter = it,
                    contentDescription = icon.contentDescription,
                    modifier = icon.modifier.semantics(mergeDescendants = true) { testTag = ("cell_end_image").toTestId },
                    alpha = if (highlighted) 1f else 0.6f,
                    colorFilter = if (icon.inverse) ColorFilter.tint(DsColor.foundationLightest) else null,
                )
            }
            // The URL image ignores icon.modifier and is fixed at DsSize.DP_32 square, unlike the
            // painter branch.
            icon.imageUrl?.let {
                val imageRequest =
                    ImageRequest.Builder(LocalContext.current)
                        .data(it)
                        .build()
                // Coil loads the image asynchronously from a request built with the current
                // Android context. When inverse is true it is tinted the same way as the painter
                // image.
                AsyncImage(
                    model = imageRequest,
                    contentDescription = icon.contentDescription,
                    modifier = Modifier
                        .semantics(mergeDescendants = true) { testTag = ("cell_end_image").toTestId }
                        .width(DsSize.DP_32)
                        .height(DsSize.DP_32),
                    colorFilter = if (icon.inverse) ColorFilter.tint(DsColor.foundationLightest) else null,
                )
            }
        }
        is VectorData -> {
            // contentDescription is null, so accessibility services treat the vector icon as
            // decorative. It shares the cell_end_image tag with the image branches.
            Icon(
                imageVector = icon.imageVector,
                contentDescription = null,
                modifier = icon.modifier
                    .semantics(mergeDescendants = true) { testTag = ("cell_end_image").toTestId }
                    .padding(start = DsSize.DP_8),
                tint = icon.tint,
            )
        }
        null -> {}
    }
}

/**
 * The icon is centred in a Box, and the text sits in a Box taking 0.1 of the available width. For
 * example, a 400dp maximum width gives a 40dp box. When both are given they are emitted as
 * siblings in the caller's scope, icon first.
 */
@Composable
fun CellStartContent(
    icon: IconData? = null,
    highlighted: Boolean = true,
    text: String? = null,
    styles: CellStyleData = CellStyleData(),
) {
    // The when needs no null branch because let has already excluded null.
    icon?.let { iconData ->
        Box(contentAlignment = Alignment.Center) {
            when (iconData) {
                is ImageData -> {
                    // As in the end content, a painter and a URL can both be drawn, and only the
                    // painter image is dimmed when highlighted is false.
                    iconData.image?.let {
                        Image(
                            painter = it,
                            contentDescription = iconData.contentDescription,
                            modifier = iconData.modifier.semantics(mergeDescendants = true) {
                                testTag = ("cell_start_image").toTestId
                            },
                            alpha = if (highlighted) 1f else 0.6f,
                            colorFilter = if (iconData.inverse) {
                                ColorFilter.tint(
                                    DsColor.foundationLightest,
                                )
                            } else {
                                null
                            },
                        )
                    }
                    // Unlike the end content's URL branch, this one keeps iconData.modifier and
                    // adds DsSize.DP_8 end padding instead of a fixed size.
                    iconData.imageUrl?.let {
                        AsyncImage(
                            model = ImageRequest.Builder(LocalContext.current).data(it).build(),
                            contentDescription = iconData.contentDescription,
                            modifier = iconData.modifier
                                .padding(end = DsSize.DP_8)
                                .semantics(mergeDescendants = true) {
                                    testTag = ("cell_start_image").toTestId
                                },
                            colorFilter = if (iconData.inverse) ColorFilter.tint(DsColor.foundationLightest) else null,
                        )
                    }
                }
                is VectorData -> {
                    Icon(
                        imageVector = iconData.imageVector,
                        contentDescription = null,
                        modifier = iconData.modifier
                            .semantics(mergeDescendants = true) {
                                testTag = ("cell_start_icon").toTestId
                            }
                            .padding(end = if (iconData.shouldPadEnd) DsSize.DP_8 else DsSize.DP_0),
                        tint = iconData.tint,
                    )
                }
            }
        }
    }
    text?.let {
        // A fraction of 0.1f fills a tenth of the maximum width the parent allows.
        Box(modifier = Modifier.fillMaxWidth(0.1f), contentAlignment = Alignment.Center) {
            Text(
                text = it,
                modifier = Modifier.semantics(mergeDescendants = true) { testTag = ("cell_start_text").toTestId },
                style = styles.startText.copy(color = DsColor.asicsAccent, fontWeight = FontWeight.Medium),
            )
        }
    }
}
