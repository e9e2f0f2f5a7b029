/*
 * Renders a horizontally paged set of goal cards, one page per goal, with a row of dots beneath it
 * when there are two or more goals. GoalsScrollableTabRowContent builds pager state sized by the
 * goal list, casts each page's goal to its concrete class based on its type, and derives the
 * values shown by GoalMeTabCellView. It fills that cell's trailing content slot with
 * GoalsMeTabCellInsightsView. The pager's current page is passed to PagerIndicator, which
 * highlights the matching dot.
 */
package com.ixmevel.callevel.goals.me.compose

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.setTestTagsAsResourceId
import com.ixmevel.callevel.goals.me.GoalInsightsUiData
import com.ixmevel.callevel.goals.model.Goal
import com.ixmevel.callevel.goals.model.GoalType
import com.ixmevel.callevel.goals.type.activeDays.ActiveDaysGoal
import com.ixmevel.callevel.goals.type.finishRace.FinishRaceGoal
import com.ixmevel.callevel.goals.type.frequency.ActivityFrequencyLegacyGoal
import com.ixmevel.callevel.goals.type.frequencyRecurring.ActivityFrequencyGoal
import com.ixmevel.callevel.goals.type.raceDistance.RaceDistanceGoal
import com.ixmevel.callevel.goals.type.totalDistance.TotalDistanceGoal
import com.ixmevel.callevel.goals.type.totalTime.TotalTimeGoal
import com.ixmevel.callevel.goals.type.weightLoss.WeightLossGoal
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import java.util.Locale

/*
*  Shows the goals in a paged horizontal pager view
 * When there is more than one goal, this view will also generate a pager indicator based on the pager state
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
@Suppress("CyclomaticComplexMethod")
fun GoalsScrollableTabRowContent(
    filteredGoals: List<Goal>,
    onIntent: (Goal) -> Unit,
    goalsInsightsMap: Map<Goal, GoalInsightsUiData>?,
    locale: Locale,
    isRecentlyCompleted: Boolean
) {
    Column(
        modifier = Modifier
            .semantics {
                // Exposes the test tags of this subtree as resource ids, so UI tests can find the
                // cells by tag.
                setTestTagsAsResourceId(true)
            }
            .wrapContentHeight()
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start

    ) {
            // The page count is read through a lambda, so it follows the current size of
            // filteredGoals. An empty list yields zero pages.
            val state = rememberPagerState(pageCount = { filteredGoals.size })

            HorizontalPager(
                state = state,
                pageSpacing = DsSize.DP_8
            ) { page ->

                val goal = when (filteredGoals[page].getType()) {
                    // The cast matches the class to the value returned by getType(), and a goal
                    // whose class differs throws at the cast. Because this when has no else
                    // branch, every GoalType value needs a branch here.
                    GoalType.RECURRING_RACE_DISTANCE, GoalType.RACE_DISTANCE -> filteredGoals[page] as RaceDistanceGoal
                    GoalType.WEIGHT_LOSS -> filteredGoals[page] as WeightLossGoal
                    GoalType.FINISH_RACE -> filteredGoals[page] as FinishRaceGoal
                    GoalType.ACTIVITY_FREQUENCY -> filteredGoals[page] as ActivityFrequencyLegacyGoal
                    GoalType.RECURRING_ACTIVITY_FREQUENCY -> filteredGoals[page] as ActivityFrequencyGoal
                    GoalType.TOTAL_DISTANCE, GoalType.RECURRING_TOTAL_DISTANCE -> filteredGoals[page] as TotalDistanceGoal
                    GoalType.TOTAL_TIME_RECURRING, GoalType.TOTAL_TIME_NON_RECURRING -> filteredGoals[page] as TotalTimeGoal
                    GoalType.RECURRING_ACTIVE_DAYS -> filteredGoals[page] as ActiveDaysGoal
                }

                // Read per page because the goal's title and subtitle methods take a Context to
                // resolve their strings.
                val context = LocalContext.current
                // Finish-race goals show a target date instead of a progress ring.
                val finishRaceMode = goal is FinishRaceGoal
                val progress =
                    if (finishRaceMode) null else goal.getCompletionPercent().toFloat() / 100
                val targetDate = if (finishRaceMode) goal.getTargetDate() else null
                val postFix = goal.getProgressViewTitle(context).toString()
                val targetDaysPostfix = goal.getProgressViewTargetDaysString(context).toString()
                val title = goal.getRingTitle(context)
                val subTitle = goal.getRingSubTitle(context)
                // A goal with no activity type is drawn with the OTHER type.
                val ringActivityType = goal.activityType ?: ActivityType.OTHER
                // The click lambda is remembered with onIntent and goal as keys, so it is rebuilt
                // only when either one changes.
                GoalMeTabCellView(
                    title = postFix,
                    subTitle = targetDaysPostfix,
                    progressPercentage = progress,
                    ringTitle = title,
                    ringSubTitle = subTitle,
                    ringActivityType,
                    onClick = remember(onIntent, goal) { {onIntent(goal)} },
                    raceDate = targetDate,


                    ) {
                    // Receives the whole insights map together with the goal, and the lookup of
                    // this goal's entry happens inside that view.
                    GoalsMeTabCellInsightsView(
                        goalsInsightsMap,
                        goal,
                        locale,
                        isRecentlyCompleted
                    )
                }


            }

            // With one goal the pager cannot scroll, so no dots are drawn. Three goals produce
            // three dots.
            if(filteredGoals.size >1) {
                PagerIndicator(filteredGoals.size, state.currentPage)
            }
        }

}
/**
 * Draws one circular dot per page and colours the dot at selectedPage with the accent colour. The
 * modifier parameter is applied to each dot, not to the container.
 */
@Composable
private fun PagerIndicator(
    pageSize: Int,
    selectedPage: Int,
    modifier: Modifier = Modifier,
) {
    // The Box fills the available space so that the row can be aligned to its bottom centre.
    Box(
        modifier = Modifier
            .fillMaxSize()
    ) {
        Row(
            modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .padding(top = DsSize.DP_8),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            // The dot whose index equals selectedPage gets the accent colour. For example, with
            // selectedPage 1 out of 3 pages, only the middle dot is highlighted.
            repeat(pageSize) { iteration ->
                val color = if (selectedPage == iteration) DsColor.asicsAccent else DsColor.foundationLight

                // Each dot takes 2dp of padding before the clip, which gives a 2dp gap around an
                // 8dp circle.
                Box(
                    modifier
                        .padding(DsSize.DP_2)
                        .clip(CircleShape)
                        .background(color)
                        .size(DsSize.DP_8)
                )
            }
        }
    }
}
