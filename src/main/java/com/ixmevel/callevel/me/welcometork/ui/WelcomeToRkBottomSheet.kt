/*
 * Draws a progress sheet from a WelcomeToRkInfo: a title, a "current / total" badge, a segmented
 * progress bar, a subtitle and one card per milestone. WelcomeToRkBottomSheet reads the step
 * counts and the milestone list, then builds a MilestoneItem for each milestone. A tap on a card
 * runs the sheet's onClick, then onMilestoneClick with that milestone, then milestone.action(), in
 * that order. MilestoneItem holds no state and only draws what it is given. The preview wraps an
 * empty RKTheme block.
 */
package com.ixmevel.callevel.me.welcometork.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.ixmevel.callevel.me.welcometork.domain.WelcomeToRkInfo
import com.ixmevel.callevel.me.welcometork.domain.WelcomeToRkMilestone
import com.ixmevel.callevel.ui.R
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography
import com.ixmevel.callevel.ui.compose.theme.RKTheme

/**
 * One milestone card with a leading icon, a title and subtitle column, and a trailing status icon,
 * placed by a ConstraintLayout inside a bordered, rounded Card.
 */
@Composable
fun MilestoneItem(
    iconResId: Int,
    title: String,
    subtitle: String,
    completed: Boolean,
    onClick: () -> Unit = {}
) {
    // The clickable sits on the Card itself, so a tap anywhere on the card runs onClick.
    Card(
        modifier =  Modifier
            .fillMaxWidth()
            .clickable { onClick() },
        shape = RoundedCornerShape(DsSize.DP_16),
        border = BorderStroke(DsSize.DP_1, DsColor.foundationLight)
    ) {
        Box(modifier = Modifier
            .fillMaxWidth()
            .background(DsColor.foundationLightest)
        ) {
            ConstraintLayout(modifier = Modifier.fillMaxWidth()) {
                val (icon, texts, status) = createRefs()
                // Color.Unspecified keeps the drawable's own colors. Linking top and bottom to the
                // parent with no margin centers the icon vertically.
                Icon(
                    painter = painterResource(id = iconResId),
                    contentDescription = null,
                    tint = Color.Unspecified,
                    modifier = Modifier.constrainAs(icon) {
                        start.linkTo(parent.start, margin = DsSize.DP_16)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    }
                )
                // The top and bottom margins of 16 set the card's vertical padding.
                // fillToConstraints makes the column span only from the icon's end to the status
                // icon's start, minus the margins, so long text wraps instead of running under the
                // status icon.
                Column(
                    verticalArrangement = Arrangement.Center,
                    modifier = Modifier.constrainAs(texts) {
                        start.linkTo(icon.end, margin = DsSize.DP_16)
                        end.linkTo(status.start, margin = DsSize.DP_16)
                        top.linkTo(parent.top, margin = DsSize.DP_16)
                        bottom.linkTo(parent.bottom, margin = DsSize.DP_16)
                        width = Dimension.fillToConstraints
                    }
                ) {
                    Text(
                        title,
                        color = DsColor.foundationDarkest,
                        style = DsTypography.h4Title
                    )
                    Text(
                        subtitle,
                        color = DsColor.foundationMedium,
                        style = DsTypography.body,
                    )
                }
                // Shows check_circle_fill when completed and circle_dashed otherwise. Both are
                // tinted feedbackSuccess, so only the shape marks the state.
                Icon(
                    painter = painterResource(id = if (completed) R.drawable.check_circle_fill else R.drawable.circle_dashed),
                    contentDescription = null,
                    tint = DsColor.feedbackSuccess,
                    modifier = Modifier.constrainAs(status) {
                        end.linkTo(parent.end, margin = DsSize.DP_16)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    }
                )
            }
        }
    }

}

/**
 * The preview draws only the theme, with no sheet content inside it.
 */
@Preview
@Composable
fun PreviewWelcomeToRkBottomSheet() {
    RKTheme() {
    }
}

/**
 * Builds the whole sheet from info. onClick and onMilestoneClick default to no-ops, so a caller
 * may pass neither.
 */
@Composable
fun WelcomeToRkBottomSheet(
    info: WelcomeToRkInfo,
    onClick: () -> Unit = {},
    onMilestoneClick: (WelcomeToRkMilestone) -> Unit = {}
) {
    val currentStepNumber = info.currentStepNumber
    val totalStepsNumber = info.totalStepsNumber
    val milestones = info.milestones

    Column (
        modifier = Modifier
            .background(DsColor.foundationLightest)
            .fillMaxWidth()
            .padding(DsSize.DP_16)
        ,
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        Text(
            text = stringResource(id = R.string.welcome_to_rk_callout_title),
            modifier = Modifier.padding(bottom = DsSize.DP_8),
            color = DsColor.foundationDarkest,
            style = DsTypography.h1Title
        )
        Box(
            modifier = Modifier.background(DsColor.rkAccent, RoundedCornerShape(DsSize.DP_8)).padding(horizontal = DsSize.DP_12, vertical = DsSize.DP_4),
            contentAlignment = Alignment.Center
        ) {
            // Shows both counts as they are, for example "2 / 5" when currentStepNumber is 2 and
            // totalStepsNumber is 5.
            Text(
                "$currentStepNumber / $totalStepsNumber",
                color = DsColor.foundationLightest,
                style = DsTypography.body.copy(fontWeight = FontWeight.SemiBold)
            )
        }
        Spacer(Modifier.height(DsSize.DP_8))
        Row(
            modifier = Modifier.fillMaxWidth().padding(vertical = DsSize.DP_8).padding(start = DsSize.DP_32, end = DsSize.DP_32),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // Draws one equal-width segment per step, since each has weight(1f). A segment is
            // accent-colored when its index is below currentStepNumber. With current 2 and total
            // 5, indices 0 and 1 are filled and indices 2 to 4 use foundationLighter. If
            // totalStepsNumber is zero or less, repeat draws no segments.
            repeat(totalStepsNumber) { stepIndex ->
                Box(
                    modifier = Modifier
                        .height(DsSize.DP_8)
                        .weight(1f)
                        .background(
                            color = if (stepIndex < currentStepNumber) DsColor.rkAccent else DsColor.foundationLighter,
                            shape = RoundedCornerShape(DsSize.DP_4)
                        )
                )
                // Adds a gap only between segments, never after the last one, so 5 segments get 4
                // gaps.
                if (stepIndex < totalStepsNumber - 1) {
                    Spacer(Modifier.width(DsSize.DP_4))
                }
            }
        }
        Text(
            text = stringResource(id = R.string.welcome_to_rk_callout_subtitle),
            modifier = Modifier.padding(bottom = DsSize.DP_16).padding(start = DsSize.DP_32, end = DsSize.DP_32),
            color = DsColor.foundationDarkMedium,
            textAlign = TextAlign.Center,
            style = DsTypography.body
        )
        milestones.forEachIndexed { index, milestone ->
            val iconResId = milestone.iconResId
            val title = stringResource(milestone.title)
            val subtitle = stringResource(milestone.subtitle)
            val completed = milestone.isCompleted
            // Keyed on both callbacks and milestone.ordinal, so the click lambda is rebuilt only
            // when one of those keys changes. Otherwise the same instance is passed to
            // MilestoneItem on each recomposition.
            val onMilestoneItemClick = remember(onClick, onMilestoneClick, milestone.ordinal) {
                {
                    // The sheet-level onClick runs first, then the per-milestone callback, and
                    // last the milestone's own action.
                    onClick()
                    onMilestoneClick(milestone)
                    milestone.action()
                }
            }
            MilestoneItem(
                iconResId,
                title,
                subtitle,
                completed,
                onClick = onMilestoneItemClick
            )
            // Puts a 24dp gap between cards but none after the last card. An empty milestone list
            // draws no cards.
            if (index != milestones.size - 1) {
                Spacer(Modifier.height(DsSize.DP_24))
            }
        }
    }
}
