/*
 * Shows a dialog with a day spinner and a time spinner for picking a manual workout reminder, and
 * reports the choice to the parent that implements CallbackListener. onAttach must run first,
 * because it finds the listener and loads the label arrays and the preference manager that later
 * steps read. onCreateDialog builds the view and the OK and Cancel buttons, and onResume restores
 * the last saved spinner positions. Pressing OK saves those positions, builds the reminder date
 * through WorkoutReminder.generateDate and calls onValueSelected. onDismiss reports onCancelled
 * when OK was not pressed, then calls onDismiss in every case.
 */
package com.ixmevel.callevel.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.core.Exceptions.InvalidFragmentParentException;
import com.ixmevel.callevel.coaching.reminder.WorkoutReminder;
import com.ixmevel.callevel.coaching.reminder.WorkoutReminderState;
import com.ixmevel.callevel.coaching.reminder.WorkoutReminderType;
import com.ixmevel.callevel.database.managers.WorkoutReminderManager;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.core.util.FragmentUtils;

import java.util.Date;
import java.util.Locale;

public class WorkoutReminderPickerDialogFragment extends BaseDialogFragment {

    /**
     * Resource id of the English day labels used for logging, indexed by the same position as
     * days.
     */
    private int loggableDaysValuesResId;
    private int daysValuesResId;
    /**
     * Display labels for the spinners, looked up by the selected position when building the
     * summary text.
     */
    private String[] days;
    private String[] times;
    /**
     * Set when OK is pressed and cleared in onResume; onDismiss uses it to tell a cancel from a
     * confirmation.
     */
    private boolean valueSelected;
    private CallbackListener callbackListener;
    private Spinner daySpinner;
    private Spinner timeSpinner;
    /**
     * Last saved day position, refreshed on OK and used there to enable or disable the time
     * spinner.
     */
    private Integer defaultDateChoice;
    private Date nextTrainingSessionReminderDate;
    private WorkoutReminderType reminderType;
    private RKPreferenceManager preferenceManager;
    private WorkoutReminderManager reminderManager;

    @Override
    @SuppressLint({ "Override", "InflateParams" })
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_workout_reminder, null);
        daySpinner = (Spinner) v.findViewById(R.id.daySpinner);
        timeSpinner = (Spinner) v.findViewById(R.id.timeSpinner);
        // Day position 0 means no reminder, so the time spinner is disabled there and enabled for
        // any other day.
        daySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                timeSpinner.setEnabled(position > 0);
            }

            public void onNothingSelected(AdapterView<?> parent) {
                // N/A
            }

        });

        // The day entries come from the resource id set in onAttach, so onAttach must have run
        // before the dialog is created.
        final ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), daysValuesResId,
                android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        daySpinner.setAdapter(adapter);

        final Dialog dialog = new AlertDialog.Builder(getActivity())
                .setView(v)
                .setTitle(R.string.workoutReminder_title)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //just close the dialog
                        dismiss();
                    }
                })
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        valueSelected = true;
                        // The selected ids are used as indexes into days, times and the loggable
                        // arrays, so each array needs an entry for every spinner position. For the
                        // day spinner's ArrayAdapter the id equals the position.
                        int daySelection = (int)daySpinner.getSelectedItemId();
                        int timeSelection = (int)timeSpinner.getSelectedItemId();
                        Date reminderToDateFire = WorkoutReminder.generateDate(
                            (int)daySpinner.getSelectedItemId(),
                            (int)timeSpinner.getSelectedItemId(), nextTrainingSessionReminderDate);
                        // Saved before the callback so that onResume restores these positions the
                        // next time the dialog opens.
                        preferenceManager.setWorkoutReminderPickerDateChoice(daySelection);
                        preferenceManager.setWorkoutReminderPickerTimeChoice(timeSelection);
                        defaultDateChoice = daySelection;
                        timeSpinner.setEnabled(defaultDateChoice > 0);
                        //get the loggable values
                        String loggableDay = getResources().getStringArray(loggableDaysValuesResId)[daySelection];
                        String loggableTime = getResources().getStringArray(R.array.manualTimeValuesEnglish)[timeSelection];

                        if(callbackListener!=null){
                            //if user selected 'none' in daySpinner, don't create a reminder
                            if(daySelection>0) {
                                // The reminder starts ACTIVE and unsent. For day position 2 and
                                // time position 1, the summary fills the reminder_text format with
                                // days[2] and times[1].
                                WorkoutReminder selectedReminder
                                        = new WorkoutReminder(reminderType, WorkoutReminderState.ACTIVE, reminderToDateFire, false);
                                String formattedDateText
                                        = String.format(Locale.getDefault(),
                                            getResources().getString(R.string.workoutReminder_reminder_text),
                                            days[daySelection],
                                            times[timeSelection]);
                                callbackListener.onValueSelected(selectedReminder, formattedDateText, loggableDay, loggableTime);
                            }else{
                                //send data back even if no reminder set up so we can still track loggable info
                                callbackListener.onValueSelected(null, days[daySelection], loggableDay, loggableTime);
                            }
                        }
                    }
                })
                .create();
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared on every resume so that an OK pressed during an earlier showing does not
        // suppress onCancelled for this one.
        valueSelected = false;

        // update the selection of the spinners
        int daySelection = RKPreferenceManager.getInstance(getActivity()).getWorkoutReminderPickerDateChoice();
        int timeSelection = RKPreferenceManager.getInstance(getActivity()).getWorkoutReminderPickerTimeChoice();
        //don't allow reset of saved preference to go beyond current count of spinner list
        if (daySelection >= daySpinner.getAdapter().getCount()) {
            // For example, a saved day position of 6 with only 5 entries falls back to 0, the
            // no-reminder day.
            daySelection = 0;
        }
        if (timeSelection >= timeSpinner.getAdapter().getCount()) {
            timeSelection = 0;
        }
        daySpinner.setSelection(daySelection, true);
        timeSpinner.setSelection(timeSelection, true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The listener is resolved from the parent. Without one, the fragment cannot report
        // results, so attaching fails with InvalidFragmentParentException.
        callbackListener = FragmentUtils.getParent(this, CallbackListener.class);
        if (callbackListener == null) {
            throw new InvalidFragmentParentException(WorkoutReminderPickerDialogFragment.class, CallbackListener.class);
        }
        preferenceManager = RKPreferenceManager.getInstance(activity.getApplicationContext());
        reminderManager = WorkoutReminderManager.getInstance(activity.getApplicationContext());
        //get names for days and times
        daysValuesResId = R.array.workoutReminderDaysValues;
        loggableDaysValuesResId = R.array.manualDateValuesEnglish;
        days = getResources().getStringArray(daysValuesResId);
        times = getResources().getStringArray(R.array.workoutReminderTimesValues);
        defaultDateChoice = preferenceManager.getWorkoutReminderPickerDateChoice();
        // Every reminder created by this picker is typed MANUAL.
        reminderType = WorkoutReminderType.MANUAL;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Only a dismissal without OK counts as a cancel; onDismiss follows in both cases.
        if (!valueSelected) {
            callbackListener.onCancelled();
        }
        if(callbackListener!=null) {
            callbackListener.onDismiss();
        }
    }


    public static interface CallbackListener {
        /**
         * Called when the user presses ok.
         * @param workoutReminder - the reminder to save coming back from the picker
         * @param formattedDateText - text formatted to be shown to the user summarizing reminder
         * @param loggableOptionSelected - string value to log when a option was selected, or when no reminders available
         * @param loggableTimeSelected - string value to log when a time was selected, or when no reminders available
         */
        void onValueSelected(WorkoutReminder workoutReminder, String formattedDateText, String loggableOptionSelected, String loggableTimeSelected);

        /**
         * Called when the dialog is dismissed without a value being selected.
         */
        void onCancelled();

        /**
         * Called on every dismissal, after onCancelled when that applies.
         */
        void onDismiss();
    }
}
