/*
 * Renders the goals pane of the start screen: while goals load it shows one blank placeholder
 * card, and afterwards a list of goal cards built from the pane state. Each recurring goal goes
 * through RecurringGoalCardWrapper, which formats the target, title and "to go" text from the goal
 * data. It then picks an active-days card or a progress card depending on the goal data subtype.
 * Two previews render the loaded state and the loading state with the same sample goal.
 */
package com.ixmevel.callevel.startscreen.habitPanel.ui.pane.goal

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.tooling.preview.Preview

import com.ixmevel.callevel.core.extensions.formatPercent
import com.ixmevel.callevel.goals.model.GoalType
import com.ixmevel.callevel.goals.model.formatGoalStat
import com.ixmevel.callevel.goals.type.totalDistance.TotalDistanceGoal
import com.ixmevel.callevel.startscreen.habitPanel.data.model.GoalData
import com.ixmevel.callevel.startscreen.habitPanel.data.model.GoalHabitPaneData
import com.ixmevel.callevel.startscreen.habitPanel.ui.CardList
import com.ixmevel.callevel.startscreen.habitPanel.ui.paneRoundedCornerShape
import com.ixmevel.callevel.startscreen.habitPanel.ui.state.HabitButtonUiState
import com.ixmevel.callevel.startscreen.habitPanel.ui.state.HabitCircularButtonName
import com.ixmevel.callevel.startscreen.habitPanel.ui.state.HabitPaneUiState
import com.ixmevel.callevel.ui.R
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize

/**
 * Panel button state with a no-op click, referenced only by the previews below to fill the
 * required panelButton field.
 */
private val habitBtn = HabitButtonUiState(
    icon = R.drawable.ic_habit_goals,
    contentDescription = R.string.goals_heading,
    name = HabitCircularButtonName.GOALS,
    onClick = {}
)

@Composable
fun GoalHabitPane(goals: HabitPaneUiState.Goals) {
    // The loading flag takes priority, so goalsData is not rendered at all while it is true, even
    // if it is non-empty.
    if (goals.isLoading) {
        LoadingGoalCard(Modifier.fillMaxWidth(0.9f))
    } else {
        // Both branches use fillMaxWidth(0.9f), so the placeholder and the list take the same 90%
        // width and the pane keeps its size when loading ends.
        CardList(
            data = goals.goalsData,
            modifier = Modifier
                .fillMaxWidth(0.9f)
                .padding(bottom = DsSize.DP_40),
            keyProvider = { it.uuid }
        ) { goal, cardModifier ->
            if (goal is GoalHabitPaneData.RecurringGoalsHabitPaneData) {
                // Only recurring goal data is drawn; any other GoalHabitPaneData subtype produces
                // nothing. The click modifier is added to the modifier supplied by CardList, so
                // the whole card triggers the goal's own onClick.
                RecurringGoalCardWrapper(goal, cardModifier.clickable(onClick = goal.onClick))
            }
        }
    }
}

@Composable
private fun LoadingGoalCard(modifier: Modifier = Modifier) {
    // A card with no content, used as a placeholder; it uses the same shape and container colour
    // as the pane cards.
    Card(
        modifier = modifier
            .wrapContentHeight()
            .padding(DsSize.DP_1),
        shape = paneRoundedCornerShape,
        colors = CardDefaults.cardColors(
            containerColor = DsColor.foundationLightest
        ),
        elevation = CardDefaults.elevatedCardElevation()
    ) {

    }
}

@Composable
@Preview(showBackground = true)
private fun Preview_GoalCard() {
    // Loaded state: a single distance goal at 0.8 progress toward a target of 20.0, with 4.0 still
    // to go.
    GoalHabitPane(
        goals = HabitPaneUiState.Goals(
           isLoading = false,
            panelButton = habitBtn,
           goalsData = listOf(
               GoalHabitPaneData.RecurringGoalsHabitPaneData(
                   uuid = "1",
                   locale = java.util.Locale.getDefault(),
                   isMetric = true,
                   goal = TotalDistanceGoal(),
                   goalData = GoalData.BaseGoalData(
                       goalType = GoalType.RECURRING_TOTAL_DISTANCE,
                       progress = 0.8f,
                       target = 20.0,
                       goalActivityTypeIconResId = R.drawable.ic_habit_goals,
                       amountToGo = 4.0
                   )
               )
           )
        )
    )
}

@Composable
@Preview(showBackground = true)
private fun Preview_GoalHabitPane() {
    // Loading state: the goal list is the same as the other preview but is ignored because
    // isLoading is true, so only the placeholder card appears.
    GoalHabitPane(
        goals = HabitPaneUiState.Goals(
            isLoading = true,
            panelButton = habitBtn,
            goalsData = listOf(
                GoalHabitPaneData.RecurringGoalsHabitPaneData(
                    uuid = "1",
                    locale = java.util.Locale.getDefault(),
                    isMetric = true,
                    goal = TotalDistanceGoal(),
                    goalData = GoalData.BaseGoalData(
                        goalType = GoalType.RECURRING_TOTAL_DISTANCE,
                        progress = 0.8f,
                        target = 20.0,
                        goalActivityTypeIconResId = R.drawable.ic_habit_goals,
                        amountToGo = 4.0
                    )
                )
            )
        )
    )
}

@Composable
internal fun RecurringGoalCardWrapper(
    data: GoalHabitPaneData.RecurringGoalsHabitPaneData,
    modifier: Modifier
) {
    val goalData = data.goalData
    // If the goal type cannot format the target, the string "-" is used instead, so the title
    // always receives some text.
    val formattedTarget = goalData.goalType.formatGoalStat(
        goalData.target,
        data.isMetric,
        data.locale
    ) ?: "-"

    // The formatted target is passed as the subscriptionDate argument of getTitle.
    val goalTitle = goalData.getTitle(
        locale = data.locale,
        subscriptionDate = formattedTarget
    )

    //Show 'Completed' instead of "xyz to go" if goal is completed
    val goalDescription = if (goalData.amountToGo == 0) {
        stringResource(id = R.string.workouts_stateHeaderCompleted)
    } else {
        // Otherwise the remaining amount is formatted with the same unit system and locale as the
        // target.
        goalData.getToGoText(
            isMetricUnits = data.isMetric,
            locale = data.locale
        )
    }

    // Active-days goals show an achieved/target count; every other goal data type shows a
    // percentage progress card with an icon.
    when (goalData) {
        is GoalData.ActiveDaysGoalData -> {
            ActiveDaysGoalCard(
                modifier = modifier,
                title = goalTitle,
                numerator = goalData.activeDaysAchieved,
                denominator = goalData.target.toInt(),
                subtitle = goalDescription
            )
        }
        else ->{
            val icon = ImageVector.vectorResource(goalData.goalActivityTypeIconResId)
            // Progress is a fraction and is scaled to a percentage before formatting; for example
            // 0.8 becomes 80, while the raw 0.8 still drives the progress indicator.
            val formattedProgress = formatPercent(goalData.progress * 100f, data.locale)
            RecurringGoalCard(
                modifier = modifier,
                title = goalTitle,
                progress = goalData.progress,
                progressLabel = formattedProgress,
                subtitle = goalDescription,
                icon = icon
            )
        }
    }
}
