/*
 * Holds the shared logic for creating or editing a goal: two date inputs that open a date picker,
 * a submit button, and the save path. Subclasses supply the goal object, validation, layout,
 * update logic and external analytics event through abstract methods, while this class owns
 * startDate and targetDate. For edit mode, setExistingGoal must run before onCreate. onCreate then
 * seeds the dates, onCreateView wires the button to commitGoal or saveUpdatedGoal, and onResume
 * shows the dates and attaches the picker handlers. Both save paths end in saveAndFinish, which
 * stores the goal, starts a push sync, and then either notifies the parent or finishes the
 * activity with a reload result.
 */
package com.ixmevel.callevel.goals;

import com.ixmevel.callevel.goals.model.GoalType;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import com.ixmevel.callevel.core.util.DateTimeUtils;
import com.ixmevel.callevel.core.util.FragmentUtils;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.events.GoalEvents;
import com.ixmevel.callevel.io.sync.GoalPushSync;
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties;
import com.ixmevel.callevel.logging.analytics.EventType;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.ui.base.BaseFragment;
import com.google.common.base.Optional;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Base class for goal fragments.
 *
 * This class encapsulates all common functionality of goals UI. The specific goal UI
 * implementations can either extend this class or its subclasses to inherit functionality
 * depending on whatever they need/don't need.
 */
public abstract class BaseGoalFragment extends BaseFragment implements DatePickerDialog.OnDateSetListener {

    private static final String TAG = BaseGoalFragment.class.getSimpleName();

    /**
     * Implemented by a parent to hear about a newly created goal. It is looked up in onAttach and
     * used only when no existing goal is being edited.
     */
    public interface CallbackListener {
        void onGoalCreated(Goal goal);
    }

    protected EditText startDateInput;
    protected EditText targetDateInput;
    protected Button setGoalButton;

    /**
     * Records which of the two date inputs opened the current picker, so onDateSet knows whether
     * the chosen day is the start date or the target date.
     */
    protected EditText clickedDateInput;
    /**
     * Null means a new goal is being created. Non-null switches onCreate, onCreateView and the
     * save path into edit mode.
     */
    protected Goal existingGoal;

    protected Date startDate;
    protected Date targetDate;

    private CallbackListener callbackListener;

    /**
     * Set when the picker's cancel button is pressed and cleared each time a picker opens. While
     * it is true, onDateSet ignores the date.
     */
    private boolean dismissed = false;


    /**
     * Opens a date picker for the input it is attached to, on either a click or a gain of focus.
     * The picker starts at initialDate, or at today when that is null.
     */
    private class DateButtonHandler implements View.OnClickListener, View.OnFocusChangeListener {

        private Date initialDate;
        private boolean allowPastDates;

        DateButtonHandler(Date initialDate, boolean allowPastDates) {
            this.initialDate = initialDate;
            this.allowPastDates = allowPastDates;
        }

        void handleEditTextClick(View view) {
            Calendar calendar = Calendar.getInstance();

            if (initialDate != null) {
                calendar.setTimeInMillis(initialDate.getTime());
            }

            //Reset the dismissed flag
            dismissed = false;

            DatePickerDialog dialog = new com.ixmevel.callevel.ui.DatePickerDialog(getActivity(), BaseGoalFragment.this, calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

            // Target dates block days before tomorrow. The minimum is the current instant plus one
            // day, so picking on the 10th allows the 11th onward.
            if (!allowPastDates) {
                Calendar minDate = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                minDate.setTime(new Date());
                minDate.add(Calendar.DAY_OF_MONTH, 1);
                dialog.getDatePicker().setMinDate(minDate.getTimeInMillis());
            }

            // Replaces the cancel button so that dismissed is set before the dialog closes, which
            // makes any later onDateSet call a no-op.
            dialog.setButton(DatePickerDialog.BUTTON_NEGATIVE, getString(R.string.global_cancel),
                    (di, i) -> {
                        dismissed = true;
                        di.dismiss();
                    });

            dialog.show();

            // Stored after show() but still before the user can pick, so onDateSet always sees the
            // input that opened this dialog.
            clickedDateInput = (EditText) view;
        }

        @Override
        public void onClick(View view) {
            handleEditTextClick(view);
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {
                handleEditTextClick(view);
            }
        }
    }

    /**
     * Takes the goal from the subclass, stamps it with the chosen dates and a fresh random UUID,
     * logs the creation, then saves. An IllegalArgumentException while logging is only warned
     * about, so the goal is saved either way.
     */
    private void commitGoal() {
        Goal goal = generateGoal();

        goal.setStartDate(startDate);
        goal.setTargetDate(targetDate);
        goal.setUuid(UUID.randomUUID());

        try {
            Map<String, String> eventAttributes = new HashMap<>();

            // A goal without an activity type simply omits that attribute, while goal type and
            // time period are always sent.
            if (goal.getActivityType() != null) {
                eventAttributes.put("Activity Type", goal.getActivityType().generateAttributeValue());
            }

            eventAttributes.put("Goal Type", goal.getType().generateAttributeValue());

            eventAttributes.put("Time Period", GoalEvents.generateAttributeValue(goal.getStartDate(), goal.getTargetDate()));

            EventLogger mEventLoggerInstance = EventLoggerFactory.INSTANCE.getEventLogger();
            mEventLoggerInstance.logEvent("Set New Goal", EventType.CREATE, Optional.of(LoggableType.GOAL), Optional.of(eventAttributes), Optional.absent());

            EventNameAndProperties externalLog = getExternalLoggingData(goal);
            mEventLoggerInstance.logEventExternal(externalLog.getName(), externalLog.getProperties());

        } catch (IllegalArgumentException exception) {
            LogUtil.w(TAG, "Could not create event", exception);
        }

        saveAndFinish(goal);
    }

    /**
     * Drops activity types already used by current goals of the same goal type, except the editing
     * goal's own type. With [RUN, WALK, BIKE, SWIMMING], current goals of this type for RUN and
     * BIKE, and an existing RUN goal, the result is [RUN, WALK, SWIMMING].
     */
    static List<ActivityType> getAvailableActivityTypes(List<ActivityType> activityTypes, List<Goal> currentGoals,
                                                        GoalType goalType, Goal existingGoal) {
        // Works on a copy, so the caller's list, which may be a fixed-size Arrays.asList view, is
        // never modified.
        List<ActivityType> availableActivityTypes = new ArrayList<>(activityTypes);

        for (Goal goal : currentGoals) {
            if (goal.getType() == goalType) {
                // If there's an existing goal, show it's activity type to allow for the "update" logic to work
                if (existingGoal == null || existingGoal.getActivityType() != goal.getActivityType()) {
                    availableActivityTypes.remove(goal.getActivityType());
                }
            }
        }

        return availableActivityTypes;
    }

    /**
     * Finds the position of the existing goal's activity type. For [WALK, RUN, SWIMMING] and an
     * existing RUN goal the result is 1. With no existing goal it is 0, and if the type is absent
     * the loop runs out and returns the list size.
     */
    static int getStartingActivityTypeIndex(List<ActivityType> activityTypes, Goal existingGoal) {
        int index = 0;
        if (existingGoal != null) {
            for (ActivityType activityType : activityTypes) {
                if (activityType == existingGoal.getActivityType()) {
                    break;
                }
                index++;
            }
        }
        return index;
    }

    /**
     * Shared end of both paths. It persists the goal, then starts a goal push sync.
     */
    private void saveAndFinish(Goal goal) {
        DatabaseManager dbManager = DatabaseManager.openDatabase(getActivity());
        dbManager.save(goal);

        new GoalPushSync().overrideRateLimit().start(getActivity());

        // A new goal with a parent listener is handed to that parent. Edits, and new goals without
        // a listener, close the activity with RESULT_OK and a "reload" flag for the caller.
        if (existingGoal == null && callbackListener != null) {
            callbackListener.onGoalCreated(goal);
        } else {
            Intent intent = new Intent();
            intent.putExtra("reload", true);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    protected abstract Goal generateGoal();

    /**
     * Subclass must override this method and return {@link EventNameAndProperties}
     * which encapsulates the externally-facing analytics event for this logger.
     * @param goal the goal being created
     * @return the externally-facing analytics event for this logger.
     */
    protected abstract EventNameAndProperties getExternalLoggingData(Goal goal);

    protected abstract boolean isValidFormData();

    protected abstract Goal updateGoal();

    protected abstract int getLayoutResourceId();

    protected abstract boolean isTargetDateMandatory();

    @Override
    public Optional<String> getViewEventName() {
        return Optional.of("app.goal.summary");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Resolved on every attach, so a fragment moved to a new parent picks up that parent's
        // listener.
        callbackListener = FragmentUtils.getParent(this, CallbackListener.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // For a new goal the start date is now. A default target one month ahead, set to 23:59:59,
        // is made only when a target is mandatory; otherwise targetDate stays null and shows the
        // optional label.
        if (existingGoal == null) {
            startDate = new Date();

            Calendar currentDateCalendar = Calendar.getInstance();
            currentDateCalendar.setTime(startDate);
            currentDateCalendar.add(Calendar.MONTH, 1);

            if (isTargetDateMandatory()) {
                currentDateCalendar.set(Calendar.HOUR_OF_DAY, 23);
                currentDateCalendar.set(Calendar.MINUTE, 59);
                currentDateCalendar.set(Calendar.SECOND, 59);
                targetDate = currentDateCalendar.getTime();
            }
        } else {
            // Copies the stored Date, so the offset shift below does not alter the existing goal's
            // own start date.
            startDate = new Date(existingGoal.getStartDate().getTime());
            // The date is UTC time, need to make it local time by subtracting current timezone's offset
            startDate.setTime(startDate.getTime() - DateTimeUtils.getCurrentUtcOffsetInMillis());

            if (existingGoal.getTargetDate() != null) {
                targetDate = existingGoal.getTargetDate();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResourceId(), container, false);

        startDateInput = (EditText) view.findViewById(R.id.startDateButton);
        // TYPE_NULL keeps the soft keyboard away, so dates can only be entered through the picker.
        startDateInput.setInputType(InputType.TYPE_NULL);

        // When editing, the start date cannot change; saveUpdatedGoal keeps the stored start date
        // anyway.
        if (existingGoal != null) {
            startDateInput.setEnabled(false);
        }

        targetDateInput = (EditText) view.findViewById(R.id.targetDateButton);
        targetDateInput.setInputType(InputType.TYPE_NULL);

        setGoalButton = (Button) view.findViewById(R.id.setGoalButton);

        // The button updates the existing goal or creates a new one, and in both cases only after
        // the subclass validation passes.
        if (existingGoal != null) {
            setGoalButton.setText(R.string.goalInsights_UpdateGoal);
            setGoalButton.setOnClickListener(v -> {
                if (isValidFormData()) {
                    saveUpdatedGoal();
                }
            });
        } else {
            setGoalButton.setOnClickListener(v -> {
                if (isValidFormData()) {
                    commitGoal();
                }
            });
        }

        return view;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        LogUtil.d(TAG, "Dismissed = " +  dismissed);

        if (!dismissed) {
            Calendar calendar = Calendar.getInstance();

            // Calendar.set with year, month and day keeps the current time of day, so a chosen
            // start date carries the time at which it was picked.
            calendar.set(year, monthOfYear, dayOfMonth);
            setEditTextDate(clickedDateInput, calendar.getTime());

            if (clickedDateInput == startDateInput) {
                startDate = calendar.getTime();
            } else {
                // Target dates are moved to 23:59:59 of the chosen day, so the whole last day
                // falls within the goal.
                calendar.set(Calendar.HOUR_OF_DAY, 23);
                calendar.set(Calendar.MINUTE, 59);
                calendar.set(Calendar.SECOND, 59);

                targetDate = calendar.getTime();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setEditTextDate(startDateInput, startDate);
        setEditTextDate(targetDateInput, targetDate);

        // Attach the date picker handlers on a later pass of the message queue
        new Handler().post(() -> {
            DateButtonHandler handler = new DateButtonHandler(startDate, true);
            startDateInput.setOnClickListener(handler);
            startDateInput.setOnFocusChangeListener(handler);

            handler = new DateButtonHandler(targetDate, false);
            targetDateInput.setOnClickListener(handler);
            targetDateInput.setOnFocusChangeListener(handler);

        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Keeps the stored start date rather than the locally shifted startDate, takes the updated
     * fields from the subclass, and applies the chosen target and a fresh device update time
     * before saving.
     */
    private void saveUpdatedGoal() {
        Date goalStartDate = existingGoal.getStartDate();
        existingGoal = updateGoal();
        existingGoal.setStartDate(goalStartDate);
        existingGoal.setTargetDate(targetDate);
        existingGoal.setDeviceLastUpdate(new Date());
        saveAndFinish(existingGoal);
    }

    void setExistingGoal(Goal goal) {
        this.existingGoal = goal;
    }

    /**
     * A null date shows the optional-target label instead of a formatted numeric date.
     */
    private void setEditTextDate(EditText et, Date date) {
        if(date == null) {
            et.setText(R.string.goals_targetDateOptional);
        } else {
            et.setText(DateUtils.formatDateTime(getActivity(), date.getTime(), DateUtils.FORMAT_NUMERIC_DATE));
        }
    }
}
