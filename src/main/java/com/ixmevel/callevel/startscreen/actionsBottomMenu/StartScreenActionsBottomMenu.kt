/*
 * Renders a rounded start-screen card holding a two-by-two grid of tappable menu cells: activity
 * and workout on top, music and audio stats below. The public composable takes some subtitles and
 * the activity icon from the passed UI state. It fills the other titles, subtitles and icons from
 * fixed resources, and hands each cell its own click callback. Each cell tracks its own press
 * state through a remembered interaction source and swaps its background while pressed. A
 * horizontal divider separates the rows, and one vertical divider laid over the grid separates the
 * columns.
 */
package com.ixmevel.callevel.startscreen.actionsBottomMenu

import androidx.annotation.DrawableRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview

import com.ixmevel.callevel.ui.R
import com.ixmevel.callevel.ui.compose.cell.HorizontalCellDivider
import com.ixmevel.callevel.ui.compose.cell.VerticalCellDivider
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography
import com.ixmevel.callevel.ui.compose.theme.RKTheme

/**
 * Every click callback defaults to a no-op, so a caller can wire only the cells it needs, while
 * state has no default and must always be supplied.
 */
@Composable
fun StartScreenActionsBottomMenu(
    modifier: Modifier = Modifier,
    state: StartScreenActionsBottomMenuUiState,
    onActivityClick: () -> Unit = {},
    onWorkoutClick: () -> Unit = {},
    onMusicClick: () -> Unit = {},
    onAudioStatsClick: () -> Unit = {},
) {
    // The border takes the same 16dp corner radius as the surface shape, so its outline follows
    // the rounded corners rather than drawing square ones.
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .border(
                BorderStroke(DsSize.DP_1, DsColor.foundationLightest),
                RoundedCornerShape(DsSize.DP_16, DsSize.DP_16, DsSize.DP_16, DsSize.DP_16),
            ),
        shape = RoundedCornerShape(DsSize.DP_16),
        color = DsColor.foundationLightest,
        tonalElevation = DsSize.DP_0,
        shadowElevation = DsSize.DP_0,
    ) {
        // IntrinsicSize.Min makes the Box exactly as tall as its content needs, which gives
        // fillMaxHeight on the overlaid vertical divider a bounded height equal to both rows plus
        // the horizontal divider instead of the whole available height.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Min),
            contentAlignment = Alignment.TopStart,
        ) {
            // Box draws later children on top of earlier ones, so the Column comes first and the
            // vertical divider after it is painted over the cells.
            Column(
                modifier = Modifier.fillMaxWidth(),
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    // Both cells in each row get weight 1f and split the width equally, so the
                    // column boundary lands at the center where the vertical divider is aligned.
                    MenuCell(
                        modifier = Modifier.weight(1f),
                        title = stringResource(id = R.string.startScreen_activity),
                        subtitle = state.activitySubtitle,
                        icon = state.activityIcon,
                        onClick = onActivityClick,
                    )
                    // Unlike the activity cell, whose icon comes from state, the workout icon is
                    // fixed.
                    MenuCell(
                        modifier = Modifier.weight(1f),
                        title = stringResource(id = R.string.startScreen_workout),
                        subtitle = state.workoutSubtitle,
                        icon = R.drawable.ic_clipboard,
                        onClick = onWorkoutClick,
                    )
                }
                HorizontalCellDivider(
                    modifier = Modifier.fillMaxWidth(),
                    color = DsColor.foundationLighter,
                )
                Row(
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    // The music cell reads nothing from state; both its lines and its icon are
                    // constant resources.
                    MenuCell(
                        modifier = Modifier.weight(1f),
                        title = stringResource(id = R.string.startScreen_music_firstLine),
                        subtitle = stringResource(id = R.string.startScreen_music_secondLine),
                        icon = R.drawable.ic_music,
                        onClick = onMusicClick,
                    )
                    MenuCell(
                        modifier = Modifier.weight(1f),
                        title = stringResource(id = R.string.startScreen_audioStats_firstLine),
                        subtitle = state.audioStatsSubtitle,
                        icon = R.drawable.ic_audio,
                        onClick = onAudioStatsClick,
                    )
                }
            }
            // Vertical divider drawn over both rows, between the left and right cells
            VerticalCellDivider(
                modifier = Modifier
                    .align(alignment = Alignment.Center)
                    .fillMaxHeight(),
                color = DsColor.foundationLighter,
            )
        }
    }
}

@Composable
private fun MenuCell(
    modifier: Modifier,
    title: String,
    subtitle: String,
    @DrawableRes icon: Int,
    onClick: () -> Unit,
) {
    // Remembering keeps the same source across recompositions; a new one each time would drop
    // in-progress press interactions and reset isPressed.
    val interactionSource = remember {
        MutableInteractionSource()
    }
    // isPressed recomposes the cell when a press starts or ends, e.g. true while a finger is down
    // (background foundationLight) and false again on release or cancel (foundationLightest).
    val isPressed by interactionSource.collectIsPressedAsState()
    // clickable comes before background and padding in the chain, so the whole cell, padding
    // included, is the touch target and shows the indication from LocalIndication.
    Row(
        modifier = modifier
            .clickable(
                interactionSource = interactionSource,
                indication = LocalIndication.current,
                onClick = onClick,
            )
            .background(
                if (isPressed) {
                    DsColor.foundationLight
                } else {
                    DsColor.foundationLightest
                }
            )
            .padding(
                horizontal = DsSize.DP_8,
                vertical = DsSize.DP_8,
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // A null contentDescription marks the icon as decorative. Because padding follows
        // size(36dp), the 8dp end gap sits inside the 36dp box, leaving the drawn image 28dp wide.
        Image(
            painter = painterResource(id = icon),
            contentDescription = null,
            modifier = Modifier
                .size(DsSize.DP_36)
                .padding(end = DsSize.DP_8),
        )
        // fillMaxWidth here takes only the width left in the row after the icon.
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = title,
                style = DsTypography.microBody.copy(
                    color = DsColor.foundationDarkMedium,
                ),
            )
            // The subtitle is held to one unwrapped line and ellipsized when too long, whereas the
            // title sets no line limit and can wrap.
            Text(
                text = subtitle,
                style = DsTypography.h5Title,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1,
            )
        }
    }
}

/**
 * The preview wraps the card in the app theme and passes sample state, leaving every click
 * callback at its no-op default.
 */
@Composable
@Preview(showBackground = true)
private fun StartScreenActionsBottomMenuPreview() {
    RKTheme {
        Column {
            StartScreenActionsBottomMenu(
                modifier = Modifier.padding(DsSize.DP_8),
                state = StartScreenActionsBottomMenuUiState(
                    activitySubtitle = "9 mi",
                    workoutSubtitle = "Quick Access",
                    audioStatsSubtitle = "On",
                    activityIcon = R.drawable.ic_activity_run,
                ),
            )
        }
    }
}
