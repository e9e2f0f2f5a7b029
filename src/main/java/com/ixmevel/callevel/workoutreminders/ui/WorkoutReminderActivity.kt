/*
 * Shows the user's workout reminders as a list and lets them add, edit or switch each one on or
 * off through a view model. The view model is built by a hand-written factory from a repository, a
 * notification channel manager, an alarm permission checker, a scheduler, an event logger and user
 * settings. In onCreate the screen logs a view, then registers a fragment result listener so that
 * any result from the reminder details bottom sheet reloads the list. It then collects the
 * reminder list and the auto-show flag as Compose state. Each onResume re-checks notification
 * channels and exact alarm scheduling and shows a blocking dialog when either is unavailable. The
 * UI nests screen, list and cell composables, and an empty list shows a coach tip instead.
 */
package com.ixmevel.callevel.workoutreminders.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.ui.compose.navbar.NavBar
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography
import com.ixmevel.callevel.ui.compose.theme.RKTheme
import com.ixmevel.callevel.ui.compose.tip.CoachTip
import com.ixmevel.callevel.ui.notifications.NotificationChannelManager
import com.ixmevel.callevel.workoutreminders.R
import com.ixmevel.callevel.reminders.dialog.WorkoutReminderAlarmPermissionDialog
import com.ixmevel.callevel.reminders.domain.WorkoutReminder
import com.ixmevel.callevel.reminders.domain.WorkoutReminderUI
import com.ixmevel.callevel.workoutreminders.module.WorkoutRemindersModule
import com.ixmevel.callevel.reminders.repository.WorkoutRemindersFactory
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.launch

/**
 * Reminder editing happens in WorkoutReminderDetailsBottomSheetFr; this activity only opens it and
 * reloads when it posts a result.
 */
class WorkoutReminderActivity : BaseActivity() {

    companion object {
        /**
         * The intent carries no extras, so the screen gets all its data from the view model.
         */
        fun newIntent(context: Context) = Intent(context, WorkoutReminderActivity::class.java)
    }

    /**
     * Used as the navigation icon's click handler in the top bar.
     */
    private val onBack = { finish() }

    /**
     * The factory ignores modelClass and always builds a WorkoutReminderViewModel. The unchecked
     * cast holds only because this property asks for that class. The repository, permission
     * checker and scheduler are given the activity itself.
     */
    private val viewModel: WorkoutReminderViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // The notification channel manager and the user settings get the application
                // context, not the activity.
                val context = applicationContext
                return WorkoutReminderViewModel(
                    WorkoutRemindersFactory.getRepository(this@WorkoutReminderActivity),
                    NotificationChannelManager.newInstance(context),
                    WorkoutRemindersFactory.getAlarmPermissionChecker(this@WorkoutReminderActivity),
                    WorkoutRemindersFactory.getScheduler(this@WorkoutReminderActivity),
                    EventLoggerFactory.eventLogger,
                    UserSettingsFactory.getInstance(context)
                ) as T
            }
        }
    }

    private val disposable = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onCreate runs again after a configuration change, so the view is logged once per
        // activity instance, not once per visit.
        viewModel.logWorkoutReminderScreenViewed()

        // Result posted by the reminder details bottom sheet
        supportFragmentManager.setFragmentResultListener(
            "reminderDetailsBsRequestKey",
            this
        ) { _, _ ->
            lifecycleScope.launch { viewModel.refreshReminders() }
        }

        setContent {
            // collectAsState recomposes the content whenever the view model emits a new list,
            // including after the refresh started by the fragment result listener.
            val reminders by viewModel.reminders.collectAsState()
            val shouldAutomaticallyShow by viewModel
                .shouldAutomaticallyShowBS
                .collectAsState()

            // This block runs during composition, so every recomposition that sees the flag true
            // shows another sheet tagged WRDBS. reminderPromptAutoShown is called before show so
            // the view model can turn the flag off.
            if (shouldAutomaticallyShow) {
                val bottomSheet = WorkoutReminderDetailsBottomSheetFr()
                // An auto-shown sheet always displays its title. Sheets opened by the user show it
                // only while the flag is still true.
                bottomSheet.showTitle = true
                viewModel.reminderPromptAutoShown()
                bottomSheet.show(supportFragmentManager, "WRDBS")
            }

            // The add and edit actions set showTitle from the flag value captured in this
            // composition. For example, with the flag false, a sheet opened from "+" or from a
            // cell hides its title. Edit passes the tapped reminder to the sheet, while add passes
            // none.
            WorkoutReminderScreen(
                reminders,
                addWorkoutReminderAction = {
                    viewModel.logAddReminder()
                    WorkoutReminderDetailsBottomSheetFr().apply { showTitle = shouldAutomaticallyShow }
                        .show(supportFragmentManager, "WRDBS")
                },
                toggleReminderAction = { viewModel.toggleReminder(it) },
                editWorkoutReminderAction = {
                    WorkoutReminderDetailsBottomSheetFr(it).apply { showTitle = shouldAutomaticallyShow }
                        .show(supportFragmentManager, "WRDBS")
                }
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears any subscriptions held in the composite after the activity is torn down.
        disposable.clear()
    }

    override fun onResume() {
        super.onResume()

        // Checked on every resume, so returning from system settings re-evaluates it. The dialog
        // is made non-cancelable so it cannot be dismissed with back or an outside tap.
        if (viewModel.userBlockedAllNotifChannels()) {
            val dialogFragment = WorkoutRemindersModule.dependenciesProvider.pushNotificationsDialog
            dialogFragment.isCancelable = false
            dialogFragment.show(supportFragmentManager)
        }

        // Also re-checked on every resume, so the permission dialog reappears each time the screen
        // comes back while alarm scheduling is still unavailable.
        val isAlarmScheduleuledAbilityEnabled = viewModel.canScheduleAlarm()
        if (!isAlarmScheduleuledAbilityEnabled)
            WorkoutReminderAlarmPermissionDialog(this).show()
    }

    @Preview (showBackground = true)
    @Composable
    fun WorkoutReminderScreenPreview() {
        // The empty list sends the preview down the coach tip branch.
        WorkoutReminderScreen(
            reminders = emptyList(),
            {},
            {},
            {}
        )
    }

    /**
     * Both a null list and an empty list show the coach tip. Any other list is rendered through
     * ReminderList.
     */
    @Composable
    fun WorkoutReminderScreen(
        reminders: List<WorkoutReminder>?,
        addWorkoutReminderAction: () -> Unit,
        toggleReminderAction: (WorkoutReminder) -> Unit,
        editWorkoutReminderAction: (WorkoutReminder) -> Unit
    ) {
        RKTheme {
            // The padding Scaffold passes in is applied to the Column, which keeps the content
            // below the top bar.
            Scaffold(
                modifier = Modifier.fillMaxSize(),
                containerColor = DsColor.foundationLightest,
                topBar = {
                    NavBar(
                        navigationIcon = { IconButton(onBack) { Text(stringResource(id = R.string.workoutReminderNotification_title)) } },
                        actions = { IconButton(addWorkoutReminderAction) { Text("+") } },
                        title = {
                            Text(
                                text = getString(R.string.workoutReminderNotification_title),
                                style = DsTypography.h3Title.copy(
                                    color = DsColor.foundationDarkMedium,
                                    fontWeight = FontWeight.Bold
                                ),
                            )
                        },
                        backgroundColor = DsColor.foundationLightest,
                        contentColor = DsColor.foundationDarkest,
                    )
                }
            ) { padding ->
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(padding),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // A fixed heading and explanation always sit above the list or the coach tip.
                    Text(
                        text = getString(R.string.workout_reminders_setup),
                        modifier = Modifier.padding(start = DsSize.DP_16, top = DsSize.DP_32, end = DsSize.DP_24),
                        style = DsTypography.h3Title.copy(
                            color = DsColor.foundationDarkest,
                            fontWeight = FontWeight.SemiBold
                        )
                    )
                    Text(
                        text = getString(R.string.workout_reminders_explanation),
                        modifier = Modifier.padding(
                            start = DsSize.DP_16,
                            top = DsSize.DP_8,
                            end = DsSize.DP_24,
                            bottom = DsSize.DP_40
                        ),
                        style = DsTypography.body.copy(color = DsColor.foundationDarkest)
                    )
                    // isNullOrEmpty smart-casts reminders to non-null inside the true branch, so
                    // ReminderList receives a non-null list.
                    if (!reminders.isNullOrEmpty()) ReminderList(
                        reminders,
                        toggleReminderAction,
                        editWorkoutReminderAction
                    )
                    else {
                        // This log call sits in the composable body, so it fires on every
                        // recomposition that reaches the empty branch, not just once per screen.
                        viewModel.logWorkoutReminderScreenCoachTipViewed()
                        CoachTip(
                            stringResource(R.string.workout_reminders_coach_tip_intro),
                            stringResource(R.string.workout_reminders_coach_tip_footer),
                            listOf(
                                stringResource(R.string.workout_reminders_coach_tip_bullet_1),
                                stringResource(R.string.workout_reminders_coach_tip_bullet_2)
                            )
                        )
                    }
                }
            }
        }
    }

    @Composable
    fun ReminderList(
        reminders: List<WorkoutReminder>,
        toggleReminderAction: (WorkoutReminder) -> Unit,
        editWorkoutReminderAction: (WorkoutReminder) -> Unit
    ) {
        // The bottom padding leaves space under the last cell's divider.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = DsSize.DP_40)
        ) {
            // The index is unused and no keys are given, so rows are matched by position. The
            // Switch's Boolean is dropped, and the whole reminder is passed to
            // toggleReminderAction so the view model decides its new state.
            itemsIndexed(reminders) { _, reminder ->
                ReminderCell(
                    reminder.ui,
                    { toggleReminderAction.invoke(reminder) },
                    { editWorkoutReminderAction.invoke(reminder) }
                )
            }
        }
    }

    /**
     * The cell only renders preformatted strings and the enabled flag from WorkoutReminderUI and
     * does no formatting itself.
     */
    @Composable
    fun ReminderCell(
        ui: WorkoutReminderUI,
        toggleReminderAction: (Boolean) -> Unit,
        editWorkoutReminderAction: () -> Unit
    ) {
        // The whole cell is clickable and opens the edit sheet. The Switch consumes its own taps,
        // so toggling does not also open the sheet.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { editWorkoutReminderAction.invoke() },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(DsSize.DP_16),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // weight(1f) lets the text column take the remaining width and pushes the Switch
                // to the row's end.
                Column(
                    modifier = Modifier.weight(1f)
                ) {
                    Text(
                        text = ui.time,
                        style = DsTypography.h3Title.copy(
                            color = DsColor.foundationDarkest,
                            fontWeight = FontWeight.SemiBold
                        )
                    )
                    Text(
                        text = ui.days,
                        modifier = Modifier.padding(top = DsSize.DP_8, end = DsSize.DP_4),
                        style = DsTypography.body.copy(color = DsColor.foundationDarkest)
                    )
                }
                // The Switch is controlled by ui.isEnabled and keeps no state of its own. It
                // visibly flips only after the view model emits an updated reminder list.
                Switch(
                    checked = ui.isEnabled,
                    onCheckedChange = toggleReminderAction,
                    colors = SwitchDefaults.colors(
                        checkedTrackColor = DsColor.rkAccent,
                        uncheckedThumbColor = Color(0xFF79747E),
                        uncheckedTrackColor = Color(0xFFE6E0E9),
                        uncheckedBorderColor = DsColor.foundationMediumDark
                    )
                )
            }
            // Each cell ends with a thin divider, so the last row has one as well.
            HorizontalDivider(
                thickness = DsSize.DP_1,
                color = DsColor.foundationLighter
            )
        }
    }
}
