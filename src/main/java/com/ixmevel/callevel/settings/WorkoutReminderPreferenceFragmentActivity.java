/*
 * Shows a workout reminder picker dialog as soon as the activity is created, and turns the
 * picker's callbacks into analytics, stored state and an activity result. A click event is logged
 * at creation if the launching intent was flagged as coming from a notification. A selection logs
 * its day and time, stores the reminder as the active one, and sets an OK result that carries the
 * reminder, its time and a relative date string. Cancelling only logs a click. Dismissal finishes
 * the activity.
 */
package com.ixmevel.callevel.settings;

import android.app.Activity;
import android.os.Bundle;

import com.ixmevel.callevel.base.BaseFragmentActivity;
import com.ixmevel.callevel.coaching.reminder.WorkoutReminder;
import com.ixmevel.callevel.database.managers.WorkoutReminderManager;
import com.ixmevel.callevel.dialog.WorkoutReminderPickerDialogFragment;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.analytics.EventType;
import com.ixmevel.callevel.localytics.LocalyticsClient;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class WorkoutReminderPreferenceFragmentActivity extends BaseFragmentActivity implements WorkoutReminderPickerDialogFragment.CallbackListener {

    private WorkoutReminderPickerDialogFragment reminderPicker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(2130903285);

        reminderPicker = new WorkoutReminderPickerDialogFragment();
        reminderPicker.show(getSupportFragmentManager());

        //check to see if we got here when a reminder notification was clicked
        if(getIntent().getBooleanExtra("fromNotification", false)) {
            //log that the user clicked the notification
            EnumMap<EventProperty, String> eventProperties = new EnumMap<EventProperty, String> (EventProperty.class);
            eventProperties.put(EventProperty.GA_CATEGORY, "readyToWorkout");
            eventProperties.put(EventProperty.GA_ACTION, "notificationClicked");

            EventLogger.getInstance(this).logEvent(EventType.CLICK, eventProperties);
        }
    }

    @Override
    public void onValueSelected(WorkoutReminder reminder, String relativeDateString, String loggableDay, String loggableTime) {
        Map<String,String> localyticsLogAttributes = new HashMap<String, String>();
        localyticsLogAttributes.put("reminderDate", loggableDay);
        localyticsLogAttributes.put("reminderTime", loggableTime);

        LocalyticsClient.getInstance(this).tagEvent("readyToWorkout_okClicked", localyticsLogAttributes);

        // This runs even when reminder is null, so a null selection is also passed to the manager
        // as the active reminder.
        WorkoutReminderManager.getInstance(getApplication()).setActiveReminder(reminder, true);

        //A null reminder reports a time of 0.
        long activeReminderTime = 0;
        if(reminder != null) {
            activeReminderTime = reminder.getReminderTime();
        }

        // The launching intent is reused as the result, so the caller gets back its original
        // extras, such as fromNotification, plus these three. The result only reaches the caller
        // once the activity finishes in onDismiss.
        setResult(Activity.RESULT_OK, getIntent()
                .putExtra("workoutReminderPreferenceIntentKey", activeReminderTime)
                .putExtra("workoutReminderReleativeDateKey", relativeDateString)
                .putExtra("workoutReminderKey", reminder));
    }

    @Override
    public void onDismiss() {
        // Finishing is what delivers the result set in onValueSelected; without a selection, the
        // activity ends with the default canceled result.
        finish();
    }

    @Override
    public void onCancelled() {
        EnumMap<EventProperty, String> eventProperties = new EnumMap<EventProperty, String> (EventProperty.class);
        eventProperties.put(EventProperty.GA_CATEGORY, "readyToWorkout");
        eventProperties.put(EventProperty.GA_ACTION, "cancelClicked");
        EventLogger.getInstance(this).logEvent(EventType.CLICK, eventProperties);
    }
}
