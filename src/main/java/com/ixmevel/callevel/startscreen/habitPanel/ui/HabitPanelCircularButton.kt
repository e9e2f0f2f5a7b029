/*
 * Draws one round habit-panel button from a HabitButtonUiState and reports taps through the
 * onClick parameter. The toggled flag picks the surface color, the icon tint and the text color
 * together, so all three change as one when the state flips. The icon always renders, and a short
 * single-line label is laid over it only when the state carries text. Each of the four private
 * functions below renders one button variant inside RKTheme with no-op click handlers.
 */
package com.ixmevel.callevel.startscreen.habitPanel.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextAlign

import com.ixmevel.callevel.startscreen.habitPanel.ui.state.HabitButtonUiState
import com.ixmevel.callevel.startscreen.habitPanel.ui.state.HabitCircularButtonName
import com.ixmevel.callevel.ui.R
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography
import com.ixmevel.callevel.ui.compose.theme.RKTheme

@Composable
internal fun HabitPanelCircularButton(
    state: HabitButtonUiState,
    onClick: () -> Unit
) {
    val isSelected = state.isToggled
    // The interaction source is remembered so the same instance survives recomposition, and
    // indication = null means a tap gives no ripple or other visual feedback.
    val source = remember { MutableInteractionSource() }
    Surface(
        modifier = Modifier
            .size(DsSize.DP_44)
            .clickable(
                interactionSource = source,
                indication = null,
                onClick = { onClick() }
            ),
        shape = CircleShape,
        color = when(isSelected){
            // When selected, the surface is accent-colored and the icon is tinted
            // foundationLightest; when not selected, the surface is foundationLightest and the
            // icon is left untinted.
            true -> DsColor.asicsAccent
            false -> DsColor.foundationLightest
        },
        tonalElevation = DsSize.DP_0,
        shadowElevation = DsSize.DP_4,
        border = null
    ) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                painter = painterResource(state.icon),
                contentDescription = stringResource(state.contentDescription),
                tint = when(isSelected){
                    true -> DsColor.foundationLightest
                    // Color.Unspecified applies no tint, so the drawable keeps its own colors.
                    false -> Color.Unspecified
                }
            )
            // The label appears only for non-null text, as in the streak preview where "5" is
            // stacked on the icon and nudged down 2dp, with font padding and line height trimmed
            // so the single line sits centered.
            state.text?.let { text ->
                Text(
                    text = text,
                    modifier = Modifier.offset(y = DsSize.DP_2),
                    textAlign = TextAlign.Center,
                    softWrap = false,
                    maxLines = 1,
                    style = DsTypography.body.copy(
                        color = when(isSelected){
                            // In each state the text takes the same color as the surface behind
                            // it, so it stands out only where it crosses the icon.
                            true -> DsColor.asicsAccent
                            false -> DsColor.foundationLightest
                        },
                        platformStyle = PlatformTextStyle(includeFontPadding = false),
                        lineHeightStyle = LineHeightStyle(
                            alignment = LineHeightStyle.Alignment.Center,
                            trim = LineHeightStyle.Trim.Both
                        )
                    )
                )
            }
        }
    }
}

/**
 * The state's own onClick is never read by HabitPanelCircularButton; only the separate onClick
 * argument is wired to the click handler.
 */
@Composable
private fun HabitPanelCircularButtonChallengesPreview(){
    RKTheme{
        HabitPanelCircularButton(
            state = HabitButtonUiState(
                icon = R.drawable.ic_habit_challenges,
                contentDescription = R.string.challengesCategory_title,
                name = HabitCircularButtonName.CHALLENGES,
                onClick = {}
            ), onClick = {})
    }
}

/**
 * Same as the challenges variant, but with the goals icon and title.
 */
@Composable
private fun HabitPanelCircularButtonGoalsPreview(){
    RKTheme{
        HabitPanelCircularButton(
            state = HabitButtonUiState(
                icon = R.drawable.ic_habit_goals,
                contentDescription = R.string.goalsCategory_title,
                name = HabitCircularButtonName.GOALS,
                onClick = {}
            ), onClick = {})
    }
}

/**
 * Uses the compare icon and the compare-trip menu title as its content description.
 */
@Composable
private fun HabitPanelCircularButtonComparePreview() {
    RKTheme {
        HabitPanelCircularButton(
            state = HabitButtonUiState(
                icon = R.drawable.ic_habit_compare,
                contentDescription = R.string.compare_trip_menu_item_title,
                name = HabitCircularButtonName.COMPARE,
                onClick = {}
            ), onClick = {})
    }
}

@Composable
private fun HabitPanelCircularButtonStreaksPreview(){
    RKTheme{
        // This is the only variant that supplies text, so it is the one that shows the overlaid
        // label.
        HabitPanelCircularButton(
            state = HabitButtonUiState(
            icon = R.drawable.ic_habit_streak,
            contentDescription = R.string.streaks,
            name = HabitCircularButtonName.STREAK,
            text = "5",
            onClick = {}
        ), onClick = {})
    }
}
