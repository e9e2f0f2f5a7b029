/*
 * Shows the first goal coach questionnaire page: a title, a subtitle and four tappable cells, one
 * per motivation, separated by dividers. When checker reports no connection, a no-internet screen
 * is shown instead. Each cell's click first navigates with controller to a questionnaire route,
 * then hands the chosen GoalCoachQuestionnaireMotivation to onMotivationSelected so the caller can
 * record it. Each cell's icon and text come from the enum's icon() and description() resource ids.
 * A page-view event is sent to logger only on the online branch.
 */
package com.ixmevel.callevel.goals.goalCoach.questionnaire.motivation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.navigation.NavHostController
import com.ixmevel.callevel.settings.ConnectivityChecker
import com.ixmevel.callevel.goals.R
import com.ixmevel.callevel.goals.goalCoach.ui.GoalCoachRoute
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.ui.compose.NoInternetScreen
import com.ixmevel.callevel.ui.compose.cell.HorizontalCellDivider
import com.ixmevel.callevel.ui.compose.cell.InputCell3
import com.ixmevel.callevel.ui.compose.data.ImageData
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography

/**
 * values pads the whole Column; onMotivationSelected is called once per tap, right after the
 * navigate call for that cell.
 */
@Composable
fun GoalCoachMainScreen(
    values: PaddingValues,
    controller: NavHostController,
    logger: EventLogger,
    checker: ConnectivityChecker,
    onMotivationSelected: (GoalCoachQuestionnaireMotivation) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(values),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The branch is chosen from checker.hasInternet during composition; when it is false, none
        // of the cells exist, so neither navigation nor onMotivationSelected can run.
        if (checker.hasInternet) {
            // The view event is logged once when this branch enters composition, not on each
            // recomposition. It is not logged when offline.
            LaunchedEffect(Unit) {
                // also lets name and properties be read from one event instance without a named
                // local.
                ViewEventNameAndProperties.GoalCoachTypePageViewed().also {
                    logger.logEventExternal(it.name, it.properties)
                }
            }
            Text(
                text = stringResource(id = R.string.goals_CoachQuestionnnaireTitle),
                style = DsTypography.h2Title.copy(fontWeight = FontWeight.Medium),
                modifier = Modifier.padding(start = DsSize.DP_40, top = DsSize.DP_24, end = DsSize.DP_40),
            )
            Text(
                text = stringResource(id = R.string.goals_CoachQuestionnnaireSubtitle),
                style = DsTypography.smallBody,
                modifier = Modifier.padding(start = DsSize.DP_40, top = DsSize.DP_16, end = DsSize.DP_40),
            )
            HorizontalCellDivider(Modifier.padding(top = DsSize.DP_16))
            val runWithoutStopping = GoalCoachQuestionnaireMotivation.RUN_WITHOUT_STOPPING
            // Keying remember on controller and onMotivationSelected keeps the same lambda across
            // recompositions, so InputCell3 receives a stable onClick; it is rebuilt only when
            // either key changes, which picks up a new callback from the caller.
            val runWithoutStoppingClick = remember(controller, onMotivationSelected) {
                {
                    // This is the only one of the four cells that routes to the longest-run time
                    // screen; the selection is reported only after navigate has been called.
                    controller.navigate(GoalCoachRoute.GoalCoachQuestionnaireLongestRunTimeScreen)
                    onMotivationSelected(runWithoutStopping)
                }
            }
            // Unlike the other cells, which build ImageData inline, this one holds the painter in
            // a local; both forms give InputCell3 the same data.
            val runWithoutStoppingData = ImageData(painterResource(id = runWithoutStopping.icon()))
            InputCell3(
                modifier = Modifier.fillMaxWidth(),
                onClick = runWithoutStoppingClick,
                image = runWithoutStoppingData,
                text = stringResource(id = runWithoutStopping.description()),
            )
            HorizontalCellDivider()
            val longerDistances = GoalCoachQuestionnaireMotivation.RUN_LONGER_DISTANCES
            val longerDistancesClick = remember(controller, onMotivationSelected) {
                {
                    // This route is shared with the maintain and run-faster cells below, so for
                    // those three choices only the motivation passed to onMotivationSelected
                    // differs.
                    controller.navigate(GoalCoachRoute.GoalCoachQuestionnaireLongestDistanceTimeScreen)
                    onMotivationSelected(longerDistances)
                }
            }
            InputCell3(
                modifier = Modifier.fillMaxWidth(),
                onClick = longerDistancesClick,
                image = ImageData(painterResource(id = longerDistances.icon())),
                text = stringResource(id = longerDistances.description()),
            )
            HorizontalCellDivider()
            val maintain = GoalCoachQuestionnaireMotivation.MAINTAIN_MY_RUNNING_FITNESS
            val maintainClick = remember(controller, onMotivationSelected) {
                {
                    controller.navigate(GoalCoachRoute.GoalCoachQuestionnaireLongestDistanceTimeScreen)
                    onMotivationSelected(maintain)
                }
            }
            InputCell3(
                modifier = Modifier.fillMaxWidth(),
                onClick = maintainClick,
                image = ImageData(painterResource(id = maintain.icon())),
                text = stringResource(id = maintain.description()),
            )
            HorizontalCellDivider()
            val runFaster = GoalCoachQuestionnaireMotivation.RUN_FASTER
            val runFasterClick = remember(controller, onMotivationSelected) {
                {
                    controller.navigate(GoalCoachRoute.GoalCoachQuestionnaireLongestDistanceTimeScreen)
                    onMotivationSelected(runFaster)
                }
            }
            InputCell3(
                modifier = Modifier.fillMaxWidth(),
                onClick = runFasterClick,
                image = ImageData(painterResource(id = runFaster.icon())),
                text = stringResource(id = runFaster.description()),
            )
            // A trailing divider closes the list below the last cell, matching the divider above
            // the first one.
            HorizontalCellDivider()
        } else {
            // Offline, the error title, description and landscape illustration replace the entire
            // questionnaire, including the title and subtitle.
            NoInternetScreen(
                stringResource(id = R.string.creator_error_title),
                stringResource(id = R.string.creator_error_description),
                R.drawable.ic_info_page_error_landscape,
            )
        }
    }
}
