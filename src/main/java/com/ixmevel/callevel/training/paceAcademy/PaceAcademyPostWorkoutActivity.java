/*
 * Shows the screen that follows a completed pace academy workout, identified by the workout UUID
 * passed in its start intent. onCreate resolves the workout type from that UUID and returns the
 * received intent as an OK result. It also tags the screen's analytics with the workout id and
 * name and a lowercased loggable id. The Next button logs a click event carrying the same
 * attributes and then closes the screen.
 */
package com.ixmevel.callevel.training.paceAcademy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory;
import com.ixmevel.callevel.pro.databinding.PaceAcademyPostWorkoutBinding;
import com.ixmevel.callevel.training.paceAcademy.model.PaceAcademyWorkoutType;
import com.ixmevel.callevel.ui.base.BaseActivity;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;

import java.util.HashMap;
import java.util.Map;

public class PaceAcademyPostWorkoutActivity extends BaseActivity {

    private final String ANALYTICS_PAGE = "app.pace-academy.workout-completion";
    private PaceAcademyWorkoutType workoutType;
    private EventLogger eventLogger;
    /**
     * Extra key shared by createPaceAcademyPostWorkoutIntent and onCreate to carry the workout
     * UUID string.
     */
    private static String WORKOUT_UUID_INTENT_KEY = "workout_uuid_intent_key";

    public static Intent createPaceAcademyPostWorkoutIntent(final Context context, final String workoutUuid) {
        final Intent intent = new Intent(context, PaceAcademyPostWorkoutActivity.class);
        intent.putExtra(WORKOUT_UUID_INTENT_KEY, workoutUuid);
        return intent;
    }

    private Map<String, String> getAttributes() {
        Map<String, String> attributes = new HashMap<>();
        // workout-id and workout-name go both to the screen attributes in onCreate and to each
        // click event; the name is the enum constant name.
        attributes.put("workout-id", workoutType.getWorkoutUuid().toString());
        attributes.put("workout-name", workoutType.name());
        return attributes;
    }

    private String getLoggableId() {
        return workoutType.getWorkoutUuid().toString().toLowerCase();
    }

    @Override
    public Optional<LoggableType> getLoggableType() {
        return Optional.of(LoggableType.PACE_ACADEMY);
    }

    @Override
    public Optional<String> getViewEventName() {
        return Optional.of(ANALYTICS_PAGE);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PaceAcademyPostWorkoutBinding binding = PaceAcademyPostWorkoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.nextButton.setOnClickListener((v) -> onNextClick());
        Intent receivedIntent = getIntent();
        // workoutType must be set here, before getLoggableId and getAttributes are called, because
        // both dereference it.
        workoutType = PaceAcademyWorkoutType.getType(receivedIntent.getStringExtra(WORKOUT_UUID_INTENT_KEY));
        this.eventLogger = EventLoggerFactory.getEventLogger();
        // The caller gets back the same intent, with its workout UUID extra, as an OK result.
        setResult(RESULT_OK, receivedIntent);
        putInternalOnlyAnalyticsAttribute(EventProperty.LOGGABLE_ID, getLoggableId());
        Map<String, String> attrs = getAttributes();
        for (String key : attrs.keySet()) {
            putAnalyticsAttribute(key, attrs.get(key));
        }
    }

    private void logClickEvent(String eventName, String clickedThing, String buttonName) {
        Map<String, String> attrs = getAttributes();
        // The extras carry the loggable id, the element that was clicked and the intended action.
        ImmutableMap<EventProperty, String> extras = ImmutableMap.of(
            EventProperty.LOGGABLE_ID, getLoggableId(),
            EventProperty.CLICKED_THING, clickedThing,
            EventProperty.CLICK_INTENT, buttonName
        );

        // The event name is the page name and the event joined by a dot, for example
        // app.pace-academy.workout-completion.next-click.
        eventLogger.logClickEvent(String.format("%s.%s", ANALYTICS_PAGE, eventName),
            ANALYTICS_PAGE,
            Optional.of(LoggableType.PACE_ACADEMY),
            Optional.of(attrs),
            Optional.of(extras));
    }

    private void onNextClick() {
        // The click is logged with the intent of viewing the workout summary; finish then returns
        // to the caller with the OK result set in onCreate.
        logClickEvent("next-click", "next-cta", "view-workout-summary");
        finish();
    }

}
