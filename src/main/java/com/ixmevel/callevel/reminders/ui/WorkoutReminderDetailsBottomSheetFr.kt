/*
 * A bottom sheet for creating, editing or deleting a workout reminder, with a time of day, a set
 * of weekdays numbered 1 to 7 and a weekly flag. onCreateView reads the reminder from the fragment
 * arguments and hosts WorkoutReminderDetailsContent in a ComposeView. That composable keeps the
 * edited time, days and weekly flag in remembered state, and reports the result through the onSave
 * and onDelete callbacks. The fragment sends those callbacks to the activity-scoped
 * WorkoutReminderViewModel: a save for a new reminder, an update for an existing one, or a delete.
 * A null reminder means add mode, and the sheet then has no delete action.
 */
package com.ixmevel.callevel.reminders.ui

import android.app.TimePickerDialog
import android.content.Context
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.fragment.app.activityViewModels
import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.reminders.domain.WorkoutReminder
import com.ixmevel.callevel.ui.R
import com.ixmevel.callevel.ui.compose.cell.designSystemColors
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.util.Calendar

/**
 * Passing a reminder opens the sheet in edit mode. Leaving it null opens it in add mode. showTitle
 * is a plain field and is not stored in the arguments, so it must be set before the view is
 * composed.
 */
class WorkoutReminderDetailsBottomSheetFr(
    reminder: WorkoutReminder? = null
) : BottomSheetDialogFragment() {

    init {
        // Kept in the arguments, so a sheet that the system builds again (rotation, process
        // restore) still edits the same reminder.
        if (reminder != null) arguments = Bundle().apply { putSerializable(ARG_REMINDER, reminder) }
    }

    /**
     * Read from the arguments on every access. It is null when no arguments exist or no reminder
     * was stored, which the content treats as add mode.
     */
    private val reminder: WorkoutReminder?
        get() = arguments?.getSerializable(ARG_REMINDER) as WorkoutReminder?

    private val viewModel: WorkoutReminderViewModel by activityViewModels<WorkoutReminderViewModel>()

    // whether the sheet shows its title
    var showTitle = false

    /**
     * Uses the time format for the context's locale and 12/24-hour setting, so 14:05 may show as
     * "2:05 PM" or "14:05".
     */
    private fun formattedTime(context: Context, time: Calendar): String {
        val format = DateFormat.getTimeFormat(context)
        return format.format(time.time)
    }

    /**
     * The dialog opens at the hour and minute of initialTime and follows the system 24-hour
     * setting. On confirmation, the picked values go through DateTimeUtils.getHourMinuteTime, and
     * the resulting Calendar is handed to onTimeSelected. If the dialog is cancelled, the callback
     * is not invoked.
     */
    private fun showTimePicker(context: Context, initialTime: Calendar, onTimeSelected: (Calendar) -> Unit) {
        val hour = initialTime.get(Calendar.HOUR_OF_DAY)
        val minute = initialTime.get(Calendar.MINUTE)

        // The listener's hour and minute shadow the outer values and hold the picked time.
        TimePickerDialog(
            context,
            { _, hour, minute ->
                val newTime = DateTimeUtils.getHourMinuteTime(hour, minute)!!
                onTimeSelected(newTime)
            },
            hour,
            minute,
            DateFormat.is24HourFormat(context)
        ).show()
    }

    /**
     * A 48dp circular day label. A selected day is filled with the secondary CTA color. An
     * unselected day is transparent with a 4dp ring in that same color.
     */
    @Composable
    fun DayButton(day: String, selected: Boolean, onClick: () -> Unit) {
        Text(
            text = day,
            modifier = Modifier
                .size(DsSize.DP_48)
                .background(
                    color = if (selected) DsColor.ctaSecondaryBackground else Color.Transparent,
                    shape = androidx.compose.foundation.shape.CircleShape
                )
                .border(
                    width = DsSize.DP_4,
                    color = if (selected) Color.Transparent else DsColor.ctaSecondaryBackground,
                    shape = androidx.compose.foundation.shape.CircleShape
                )
                .clickable(onClick = onClick)
                .wrapContentSize(Alignment.Center),
            style = DsTypography.h3Title.copy(color = DsColor.accent, fontWeight = FontWeight.SemiBold)
        )
    }

    /**
     * Shows an existing reminder at 9:15 on days 3 and 1, with the title visible. The unordered
     * day list still selects both days, because the content turns it into a set.
     */
    @Preview
    @Composable
    fun WorkoutReminderDetailsBSScreenPreview() {
        val reminder = WorkoutReminder(
            time = DateTimeUtils.getHourMinuteTime(9, 15),
            days = listOf(3, 1),
            weekly = true,
            isEnabled = true
        )
        WorkoutReminderDetailsContent(reminder, true, {}, {})
    }

    @Composable
    fun WorkoutReminderDetailsContent(reminder: WorkoutReminder?, showTitle: Boolean, onSave: (WorkoutReminder) -> Unit, onDelete: () -> Unit) {
        // A new reminder starts at 8:00.
        val reminderTime = reminder?.time ?: DateTimeUtils.getHourMinuteTime(8, 0)
        // remember has no keys, so these states are seeded once from the reminder passed at first
        // composition. A later different reminder argument would not reset them.
        val time = remember { mutableStateOf(reminderTime) }
        val days = remember { mutableStateOf(reminder?.days?.toSet() ?: setOf()) }
        val weekly = remember { mutableStateOf(reminder?.weekly ?: false) }
        // The save button is enabled only when this is true. A new reminder needs at least one
        // selected day. An existing one needs at least one day and a changed time, day list or
        // weekly flag. The day comparison ignores order: the selected set is compared with
        // reminder.days as a set.
        val modified = remember { derivedStateOf {
            // Example: a reminder with days [1, 3] that is weekly. Toggling day 3 off and on again
            // gives {1, 3}, which equals the original set, so the button stays disabled. Changing
            // only the time enables it. Clearing every day disables it even though the days
            // differ.
            if (reminder == null) days.value.isNotEmpty()
            else (time.value != (reminder.time)
                    || days.value != (reminder.days.toSet())
                    || weekly.value != (reminder.weekly))
                    && days.value.isNotEmpty()
        } }
        // The context is used both for time formatting and for showing the TimePickerDialog.
        val context = LocalContext.current
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(DsSize.DP_16),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // section title
                if (showTitle) {
                    Text(
                        text = getString(R.string.workout_reminder_bottom_sheet_title),
                        style = DsTypography.h1Title,
                    )
                }
                Spacer(modifier = Modifier.height(DsSize.DP_24))
                Text(
                    text = formattedTime(context, time.value),
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable {
                            // The picker starts from the time currently shown, not the reminder's
                            // original time. Picking a time replaces the state and triggers
                            // recomposition.
                            showTimePicker(context, time.value) { selectedTime ->
                                time.value = selectedTime
                            }
                        }
                        .background(color = DsColor.separation, shape = RoundedCornerShape(DsSize.DP_8))
                        .padding(DsSize.DP_16),
                    style = DsTypography.h2Title.copy(color = DsColor.secondaryText, fontWeight = FontWeight.SemiBold, textAlign = TextAlign.Center)
                )
                Spacer(modifier = Modifier.height(DsSize.DP_36))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    (1..7).forEach { day ->
                        val dayName = getString(DateTimeUtils.getDayOfWeekNameAbbreviationResId(day))
                        // The loop index, 1 through 7, is both the value stored in the set and the
                        // key for the day abbreviation from DateTimeUtils.
                        val isSelected = days.value.contains(day)
                        DayButton(
                            day = dayName,
                            selected = isSelected,
                            onClick = {
                                if (days.value.contains(day)) {
                                    // Assigning a new set to the state is what triggers
                                    // recomposition and re-evaluates modified. The Set is
                                    // read-only, so -= and += build a new set instead of mutating
                                    // the old one.
                                    days.value -= day
                                } else {
                                    days.value += day
                                }
                            }
                        )
                    }
                }
                Spacer(modifier = Modifier.height(DsSize.DP_24))
                Row (
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = getString(R.string.workout_reminders_repeat_weekly),
                        style = DsTypography.h3Title.copy(fontWeight = FontWeight.SemiBold)
                    )
                    Switch(
                        checked = weekly.value,
                        onCheckedChange = {
                            weekly.value = it
                        },
                        colors = SwitchDefaults.designSystemColors()
                    )
                }
            }
            HorizontalDivider(
                thickness = DsSize.DP_1,
                color = DsColor.separation
            )
            val buttonColors = ButtonDefaults.buttonColors(
                containerColor = if (modified.value) DsColor.ctaSecondaryBackground else Color(0xFFBDBFC7)
            )
            // The saved reminder keeps the existing id, or uses 0 for a new one. Days are sorted
            // ascending, so {3, 1} is saved as [1, 3]. isEnabled is always true, so saving an
            // existing reminder also turns it on.
            Button(
                onClick = {
                    onSave(
                        WorkoutReminder(
                            id= reminder?.id?: 0,
                            time= time.value,
                            days = days.value.sorted(),
                            weekly = weekly.value,
                            isEnabled = true
                        )
                    )
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(DsSize.DP_16),
                enabled = modified.value,
                colors = buttonColors
            ) {
                // In add mode the label reads "add", and in edit mode it reads "edit". The text
                // color follows the same modified flag as the enabled state.
                val buttonText = if (reminder == null) getString(R.string.global_add) else getString(R.string.global_edit)
                val textColors = if (modified.value) DsColor.ctaBackgroundActive else DsColor.tertiaryText
                Text(
                    text = buttonText,
                    style = DsTypography.h3Title.copy(color = textColors, fontWeight = FontWeight.SemiBold)
                )
            }
            // Delete is offered only for an existing reminder. onDelete runs first, and the sheet
            // then dismisses itself here, because the fragment's delete callback does not dismiss.
            if (reminder != null) {
                Text(
                    text = getString(R.string.global_delete),
                    Modifier
                        .background(Color.Transparent)
                        .fillMaxWidth()
                        .clickable {
                            onDelete()
                            dismiss()
                        },
                    textAlign = TextAlign.Center,
                    style = androidx.compose.material3.MaterialTheme.typography.labelLarge.copy(
                        color = DsColor.ctaBackgroundActive,
                    )
                )
                Spacer(modifier = Modifier.height(DsSize.DP_24))
            }
        }
    }

    /**
     * The reminder is read once into a local, so both callbacks and add/edit mode use the same
     * instance for the life of this view. In edit mode, updateReminder gets the original reminder
     * and the edited copy, and the sheet dismisses after either a save or an update.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val context = requireContext()
        val reminder = this.reminder
        val view = ComposeView(context)
        view.setContent {
            WorkoutReminderDetailsContent(reminder, showTitle, {
                if (reminder == null) {
                    viewModel.saveReminder(it)
                } else {
                    viewModel.updateReminder(reminder, it)
                }
                dismiss()
            }, {
                // The null case is not reached here, because the delete action is composed only
                // when the reminder is non-null.
                viewModel.deleteReminder(reminder)
            })
        }
        return view
    }

    /**
     * After the view exists, the parent container of the Compose view is painted with the app's
     * background color. This relies on the view already sitting inside the sheet's container.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (view.parent as View).setBackgroundColor(requireContext().getColor(com.ixmevel.callevel.api.R.color.background))
    }

    /**
     * The argument key under which the reminder is serialized in the fragment arguments.
     */
    private companion object {
        const val ARG_REMINDER = "workout_reminder"
    }
}
