/*
 * Shows the workout-frequency question and reacts to the questionnaire's UI state. The question
 * and one button per GoalCoachQuestionnaireWorkoutFrequency entry stay composed in every state,
 * and a click only hands the chosen entry to onFrequencySelected. State changes drive the side
 * effects: Success opens SelectGoalActivity with the goal and then finishes, Error shows a dialog
 * that finishes on OK, and Loading adds a dimmed overlay with a spinner.
 */
package com.ixmevel.callevel.goals.goalCoach.questionnaire.frequency

import android.content.Context
import android.content.Intent

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.navigation.NavHostController

import com.ixmevel.callevel.goals.R
import com.ixmevel.callevel.goals.goalCoach.ui.GoalCoachUiState
import com.ixmevel.callevel.goals.selection.SelectGoalActivity
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.ui.RKAlertDialogBuilder
import com.ixmevel.callevel.ui.compose.button.CellButton
import com.ixmevel.callevel.ui.compose.button.CellButtonMode
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography

@Composable
fun GoalCoachWorkoutFrequencyQuestionnaireScreen(
    paddingValues: PaddingValues,
    navController: NavHostController,
    onFrequencySelected: (GoalCoachQuestionnaireWorkoutFrequency) -> Unit,
    state: GoalCoachUiState,
    onFinish: () -> Unit,
    logger: EventLogger,
) {
    // The NavHostController's context is used both to start the activity and to build the error
    // dialog.
    val context = navController.context
    // Keyed on Unit, so the page-view event is logged once when the screen enters composition, not
    // on every recomposition.
    LaunchedEffect(Unit) {
        val event: EventNameAndProperties = ViewEventNameAndProperties.GoalCoachFrequencyPageViewed()
        logger.logEventExternal(event.name, event.properties)
    }

    when (state) {
        is GoalCoachUiState.Success -> {
            // Keyed on state, so the activity is started once for each distinct Success value
            // rather than on each recomposition.
            LaunchedEffect(state) {
                val intent = Intent(
                    context,
                    SelectGoalActivity::class.java
                )
                val goal = state.goal
                // The goal travels under the key SUGGESTED_GOAL, which SelectGoalActivity must
                // read with the same key.
                intent.putExtra(
                    "SUGGESTED_GOAL",
                    goal
                )
                context.startActivity(intent)
                // Runs after startActivity, so the next screen is already requested before the
                // caller finishes this flow.
                onFinish()
            }
        }

        is GoalCoachUiState.Error -> {
            // As with Success, keying on state shows the dialog once per distinct Error instead of
            // on every recomposition.
            LaunchedEffect(state) {
                // The title and subtitle are passed as Int ids, and onFinish runs only after the
                // user presses OK.
                launchDialog(context, state.title, state.subtitle) {
                    onFinish()
                }
            }
        }

        else -> { // continue by displaying question
        }
    }
    // Loading does not hide the question; it only adds this full-size box tinted black at 20%
    // alpha.
    if (state is GoalCoachUiState.Loading) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.2f)), // Black, 20% opacity
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator()
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        Text(
            text = stringResource(id = R.string.goals_Coach_workout_frequency_question),
            modifier = Modifier.padding(
                start = DsSize.DP_40,
                top = DsSize.DP_24,
                end = DsSize.DP_40,
                bottom = DsSize.DP_24
            ),
            style = DsTypography.body.copy(fontWeight = FontWeight.Bold)
        )
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
        ) {

            // Buttons follow the enum's declaration order, so ONE appears first and FOUR_OR_MORE
            // last.
            GoalCoachQuestionnaireWorkoutFrequency.entries.forEach { frequency ->
                item {
                    // The outer and inner top paddings add up, so each button gets DP_4 twice
                    // above it, while its bottom has DP_4 once.
                    CellButton(
                        text = stringResource(id = frequency.description()),
                        onClick = {
                            onFrequencySelected(
                                frequency
                            )
                        },
                        mode = CellButtonMode.PRIMARY,
                        modifier = Modifier
                            .padding(
                                start = DsSize.DP_40,
                                top = DsSize.DP_4,
                                end = DsSize.DP_40,
                                bottom = DsSize.DP_4
                            )
                            .fillMaxWidth()
                            .padding(top = DsSize.DP_4)
                    )

                }
            }
        }
    }
}

/**
 * Builds and shows the dialog right away, without returning it to the caller.
 */
private fun launchDialog(context: Context, title: Int, msg: Int, finishActivity: () -> Unit) {
    RKAlertDialogBuilder(context).setMessage(msg)
        .setTitle(title)
        .setPositiveButton(R.string.global_ok) { dialog, _ ->
            dialog.cancel()
            // Called after dialog.cancel(), so the dialog is closed before the finish callback
            // runs.
            finishActivity() // finish activity
        }
        .show()
}
