/*
 * Shows the user's workout reminders in a Compose screen and lets them add, edit or switch
 * reminders on and off. The view model is built by a local factory from several repository and
 * helper factories, and it supplies both the reminder list and an auto-show flag as state. During
 * composition the activity opens a details bottom sheet automatically when the flag is set and
 * reports that through the view model. Adding and editing also open that sheet, while the switch
 * goes straight to the view model. On every resume it checks notification channels and alarm
 * permission and may show blocking dialogs over the screen.
 */
package com.ixmevel.callevel.reminders.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import com.ixmevel.callevel.dialog.PushNotificationsDialogFragment
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.me.welcometork.repository.WelcomeToRkFactory
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.reminders.abtest.WorkoutReminderAutoShowTestHolder
import com.ixmevel.callevel.reminders.dialog.WorkoutReminderAlarmPermissionDialog
import com.ixmevel.callevel.reminders.domain.WorkoutReminder
import com.ixmevel.callevel.reminders.domain.WorkoutReminderUI
import com.ixmevel.callevel.reminders.repository.WorkoutRemindersFactory
import com.ixmevel.callevel.ui.R
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography
import com.ixmevel.callevel.ui.compose.theme.RKTheme
import com.ixmevel.callevel.ui.compose.topbar.AppTopBarInverse
import com.ixmevel.callevel.ui.notifications.NotificationChannelManager
import io.reactivex.disposables.CompositeDisposable

/**
 * The composables are member functions, so they can call the activity's getString, use onBack and
 * pass this activity as a context without threading them through parameters.
 */
class WorkoutReminderActivity : BaseActivity() {
    /**
     * Cleared in onDestroy after the superclass has run its own teardown.
     */
    private val disposable = CompositeDisposable()
    /**
     * Passed to the top bar as its back-navigation handler, so the home arrow closes the screen
     * the same way as finishing the activity.
     */
    private val onBack = {
        finish()
    }

    companion object{
        /**
         * An explicit intent with no extras; the screen loads all of its data through the view
         * model.
         */
        fun newIntent(context: Context): Intent {
            return Intent(context, WorkoutReminderActivity::class.java)
        }
    }

    /**
     * ViewModelLazy keys the instance to this activity's viewModelStore, so the factory runs once
     * per store and the same view model survives configuration changes. The factory ignores
     * modelClass and always builds WorkoutReminderViewModel, hence the unchecked cast.
     */
    private val viewModel: WorkoutReminderViewModel by ViewModelLazy(
        WorkoutReminderViewModel::class,
        { viewModelStore },
        {
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    // Despite its name this is the activity instance; the repository, permission
                    // checker, scheduler, welcome repository and test holder receive it, while the
                    // channel manager and user settings receive applicationContext.
                    val application = this@WorkoutReminderActivity
                    val repository = WorkoutRemindersFactory.getRepository(application)
                    val notificationChannelManager = NotificationChannelManager.newInstance(applicationContext)
                    val alarmPermissionChecker = WorkoutRemindersFactory.getAlarmPermissionChecker(application)
                    val scheduler = WorkoutRemindersFactory.getScheduler(application)
                    val eventLogger = EventLoggerFactory.getEventLogger()
                    val welcomeToRkRepo = WelcomeToRkFactory.getRepository(application)
                    val wsAutoShowTest = WorkoutReminderAutoShowTestHolder.getTest(application)
                    val userSettings = UserSettingsFactory.getInstance(applicationContext)

                    return WorkoutReminderViewModel(
                        repository, notificationChannelManager,
                        alarmPermissionChecker, scheduler, eventLogger,
                        welcomeToRkRepo, wsAutoShowTest, userSettings
                    ) as T
                }
            }
        }
    )

    @SuppressLint("UnusedMaterial3ScaffoldPaddingParameter")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs on every onCreate, including recreation after a configuration change, so one visit
        // can log more than one screen view.
        viewModel.logWorkoutReminderScreenViewed()

        setContent {
            // Each emission from these flows triggers recomposition; reminders can be null, which
            // the screen treats like an empty list.
            val reminders by viewModel.reminders.collectAsState()
            val shouldAutomaticallyShowBS by viewModel.shouldAutomaticallyShowBS.collectAsState()

            // This block runs on every recomposition while the flag is true. A single automatic
            // sheet therefore depends on the view model turning the flag off after
            // reminderPromptAutoShown.
            if (shouldAutomaticallyShowBS){
                // The automatically shown sheet always displays its title.
                val bottomSheetDialogFragment = WorkoutReminderDetailsBottomSheetFr().apply { showTitle = true }
                viewModel.reminderPromptAutoShown()
                // All three sheet paths use the same fragment tag.
                bottomSheetDialogFragment.show(supportFragmentManager, "WRDBS")
            }

            WorkoutReminderScreen(
                reminders = reminders,
                onAddReminder = {
                    viewModel.logAddReminder()
                    val bottomSheetDialogFragment = WorkoutReminderDetailsBottomSheetFr().apply { showTitle = shouldAutomaticallyShowBS }
                    bottomSheetDialogFragment.show(supportFragmentManager, "WRDBS")
                                },
                onToggleReminder = { viewModel.toggleReminder(it) },
                onEditReminder = {
                    val bottomSheetDialogFragment = WorkoutReminderDetailsBottomSheetFr(it).apply { showTitle = shouldAutomaticallyShowBS }
                    bottomSheetDialogFragment.show(supportFragmentManager, "WRDBS")
                }
            )

        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any subscriptions still held so they do not outlive the activity.
        disposable.clear()
    }

    override fun onResume() {
        super.onResume()

        // This is checked on each resume, so coming back from system settings checks again. The
        // dialog cannot be dismissed by back or outside taps.
        if (viewModel.userBlockedAllNotifChannels()) {
            val alertDialog = PushNotificationsDialogFragment.newInstance(applicationContext)
            alertDialog.isCancelable = false
            alertDialog.show(this.supportFragmentManager)
        }

        //Show fullscreen dialog if the app can't schedule alarms

            if (!viewModel.canScheduleAlarm()) {
                val fullScreenDialog = WorkoutReminderAlarmPermissionDialog(this)
                fullScreenDialog.show()
            }

    }

    /**
     * With an empty list the content area stays blank, so this renders only the top bar and its
     * add action.
     */
    @Composable
    fun WorkoutReminderScreenPreview() {
        WorkoutReminderScreen(
            reminders = emptyList(),
            onAddReminder = {},
            onToggleReminder = {},
            onEditReminder = {}
        )
    }

    @Composable
    fun WorkoutReminderScreen(
        reminders: List<WorkoutReminder>?,
        onAddReminder: () -> Unit,
        onToggleReminder: (WorkoutReminder) -> Unit,
        onEditReminder: (WorkoutReminder) -> Unit
    ) {
        // The add action lives in the top bar menu, so it stays reachable even when no reminders
        // exist.
        RKTheme {
            Scaffold(
                modifier = Modifier.fillMaxSize(),
                topBar = {
                    AppTopBarInverse(modifier = Modifier,
                        title = getString(R.string.workout_reminders_title),
                        isHomeEnabled = true,
                        onNavigateBack = onBack,
                        menuItems = arrayOf(
                            AppTopBarInverse.TopBarMenuItemData(
                                id = R.id.mnuItemAdd,
                                title = getString(R.string.workout_reminders_add_button),
                                applyTint = true
                            ) { onAddReminder() }
                        )
                    )
                },
                containerColor = DsColor.background,
                content = { innerPadding: PaddingValues ->
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(innerPadding)
                            .background(
                                DsColor.background
                            )
                    ) {
                        // The list and the coach tip appear only when there is at least one
                        // reminder; null or empty leaves just the background.
                        if (!reminders.isNullOrEmpty()) {
                            ReminderList(reminders, onToggleChange = onToggleReminder, onEditReminder = onEditReminder)
                            CoachTipText()
                        }
                    }
                }
            )
        }
    }

    @Composable
    fun ReminderList(
        reminders: List<WorkoutReminder>,
        onToggleChange: (WorkoutReminder) -> Unit,
        onEditReminder: (WorkoutReminder) -> Unit
    ) {

        // The 40dp bottom padding leaves space between the last row and the coach tip below.
        LazyColumn(modifier = Modifier
            .fillMaxWidth()
            .padding(bottom=DsSize.DP_40)) {
            // The index is ignored. Each row gets a display form built with this activity as
            // context, while the callbacks keep the original WorkoutReminder.
            itemsIndexed(reminders) { _, reminder: WorkoutReminder ->
                ReminderCell(
                        reminder = reminder.toDisplayable(this@WorkoutReminderActivity),
                        onToggleChange = { _ -> onToggleChange(reminder) },
                        onEditClick = { onEditReminder(reminder) }
                    )
            }
        }
    }

    /**
     * Reached only when the list is non-empty, so the tip never appears on its own.
     */
    @Composable
    fun CoachTipText() {
        val context = LocalContext.current

        // The title uses the activity's getString and the other strings use LocalContext. Inside
        // this activity both resolve from the same resources.
        val title = getString(R.string.workout_reminders_coach_tip_title)
        val text1 = context.getString(R.string.workout_reminders_coach_tip_intro)
        val bulletPointText1 = context.getString(R.string.workout_reminders_coach_tip_bullet_1)
        val bulletPointText2 = context.getString(R.string.workout_reminders_coach_tip_bullet_2)
        val text2 = context.getString(R.string.workout_reminders_coach_tip_footer)

        // Modifier order matters here: the first 16dp padding is an outer margin, the background
        // and 8dp rounded corners are drawn inside it, and the second 16dp padding insets the
        // content from that background.
        Column(modifier = Modifier
            .fillMaxWidth()
            .padding(DsSize.DP_16)
            .background(DsColor.separation, RoundedCornerShape(DsSize.DP_8))
            .padding(DsSize.DP_16),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start ) {

            Row(modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top) {
                Icon(
                    painter = painterResource(R.drawable.ic_lightbulb),
                    contentDescription = null, // Optional: Describe the icon for accessibility
                    tint = DsColor.tertiaryText  // Icon color
                )
                Text(
                    text = title,
                    style = DsTypography.h3Title.copy(color = DsColor.tertiaryText)
                )
            }
            Spacer(modifier = Modifier.height(DsSize.DP_8))
            Text(text = text1,
                style = DsTypography.body.copy(color = DsColor.primaryText))
            Spacer(modifier = Modifier.height(DsSize.DP_16))
            // The two bullets share one layout through BulletPointText and differ only in text.
            BulletPointText(bulletPointText1)
            BulletPointText(bulletPointText2)
            Spacer(modifier = Modifier.height(DsSize.DP_16))
            Text(text = text2,
                style = DsTypography.body.copy(color = DsColor.primaryText, fontWeight = FontWeight.Normal))
        }
    }

    @Composable
    fun BulletPointText(bulletText: String) {
        Row(modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top, ) {
            // The bullet glyph and its text each get 8dp start padding, so the text sits 16dp plus
            // the glyph width from the row edge.
            Text(
                text = "\u2022 ", // Bullet symbol
                modifier = Modifier.padding(start = DsSize.DP_8),
                style = DsTypography.body.copy(color = DsColor.primaryText),
            )
            Text(
                text = bulletText,
                modifier = Modifier.padding(start = DsSize.DP_8),
                style = DsTypography.body.copy(color = DsColor.primaryText),
            )
        }
    }

    /**
     * The new Boolean from the switch is passed to onToggleChange, but ReminderList discards it
     * and forwards the whole reminder. The view model therefore decides the resulting state.
     */
    @Composable
    fun ReminderCell(reminder: WorkoutReminderUI, onToggleChange: (Boolean) -> Unit, onEditClick: () -> Unit) {
        // A tap anywhere on the cell opens the editor. The Switch handles its own clicks, so
        // toggling does not also trigger an edit.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clickable {onEditClick()},
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(DsSize.DP_16),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives the time and days column all the width the switch leaves, which
                // pushes the switch to the end of the row.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = reminder.time,
                        style = DsTypography.h3Title.copy(color = DsColor.primaryText, fontWeight = FontWeight.SemiBold)
                    )
                    Text(
                        text = reminder.days,
                        modifier = Modifier.padding(top = DsSize.DP_8, end = DsSize.DP_4),
                        style = DsTypography.body.copy(color = DsColor.primaryText)
                    )
                }

                // The switch holds no state of its own. It moves only when the reminders flow
                // emits a list with a changed isEnabled.
                Switch(
                    checked = reminder.isEnabled,
                    onCheckedChange = onToggleChange,
                    colors = SwitchDefaults.colors(
                        checkedTrackColor = DsColor.primarySuccessBackground,
                        uncheckedThumbColor = Color(0xFF79747E),
                        uncheckedTrackColor = Color(0xFFE6E0E9),
                        uncheckedBorderColor = DsColor.tertiaryText
                    )
                )
            }

            // A divider follows every cell, including the last one before the coach tip.
            HorizontalDivider(thickness = DsSize.DP_1, color = DsColor.separation)
        }
    }

}
