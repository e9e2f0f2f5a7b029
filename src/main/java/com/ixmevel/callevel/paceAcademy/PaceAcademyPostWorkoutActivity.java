/*
 * Completion screen for one workout, identified by a UUID string in the launching intent. onCreate
 * resolves the workout type from that string, sets RESULT_OK with the incoming intent, and
 * registers the workout id and name as screen analytics attributes. The Next button logs a click
 * carrying the same attributes and then closes the screen. workoutType is assigned only in
 * onCreate, so getAttributes and getLoggableId depend on that having run.
 */
package com.ixmevel.callevel.paceAcademy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory;
import com.ixmevel.callevel.paceAcademy.model.PaceAcademyWorkoutType;
import com.ixmevel.callevel.pro.databinding.PaceAcademyPostWorkoutBinding;
import com.ixmevel.callevel.ui.base.BaseActivity;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;

import java.util.HashMap;
import java.util.Map;

public class PaceAcademyPostWorkoutActivity extends BaseActivity {

    private EventLogger eventLogger;
    private PaceAcademyWorkoutType workoutType;
    private static String WORKOUT_UUID_INTENT_KEY = "workout_uuid_intent_key";
    private final String ANALYTICS_PAGE = "app.pace-academy.workout-completion";

    /**
     * Stores the UUID string under the key that onCreate reads back.
     */
    public static Intent createPaceAcademyPostWorkoutIntent(Context context, final String workoutUUIDString) {
        Intent intent = new Intent(context, PaceAcademyPostWorkoutActivity.class);
        intent.putExtra(WORKOUT_UUID_INTENT_KEY, workoutUUIDString);
        return intent;
    }

    private Map<String, String> getAttributes() {
        Map<String, String> attributes = new HashMap<>();
        // workout-id is the UUID string as-is and workout-name is the enum constant's name.
        attributes.put("workout-id", workoutType.getWorkoutUuid().toString());
        attributes.put("workout-name", workoutType.name());
        return attributes;
    }

    private String getLoggableId() {
        // The loggable id is the lowercased UUID string.
        return workoutType.getWorkoutUuid().toString().toLowerCase();
    }

    private void logClickEvent(String event, String clickedThingName, String clickIntent) {
        Map<String, String> attributes =  getAttributes();
        ImmutableMap context = ImmutableMap.of(EventProperty.LOGGABLE_ID, getLoggableId(), EventProperty.CLICKED_THING, clickedThingName, EventProperty.CLICK_INTENT, clickIntent);
        // The page is used as the event prefix, e.g.
        // "app.pace-academy.workout-completion.next-click".
        eventLogger.logClickEvent(String.format("%s.%s", ANALYTICS_PAGE, event), ANALYTICS_PAGE, Optional.of(LoggableType.PACE_ACADEMY), Optional.of(attributes), Optional.of(context));

    }

    private void onNextClick() {
        logClickEvent("next-click", "next-cta", "view-workout-summary");
        // Finishes only after the click is logged.
        finish();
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PaceAcademyPostWorkoutBinding binding = PaceAcademyPostWorkoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.nextButton.setOnClickListener(v -> onNextClick());

        Intent extraIntent = getIntent();
        String workoutUUIDString = extraIntent.getStringExtra(WORKOUT_UUID_INTENT_KEY);
        workoutType = PaceAcademyWorkoutType.getType(workoutUUIDString);

        eventLogger = EventLoggerFactory.INSTANCE.getEventLogger();
        // The caller gets back the same intent, including the workout UUID extra.
        setResult(Activity.RESULT_OK, extraIntent);

        // The loggable id is kept internal-only and is left out of the attribute map that is
        // copied next.
        putInternalOnlyAnalyticsAttribute(EventProperty.LOGGABLE_ID, getLoggableId());

        Map<String, String> attributes =  getAttributes();
        for (String key : attributes.keySet()) {
            putAnalyticsAttribute(key, attributes.get(key));
        }
    }
}
