/*
 * Onboarding screen that asks how the user feels about a workout and branches on the answer. On
 * creation it makes sure a first workout exists: a single steady one-mile distance interval, saved
 * to the database with its id kept in preferences so that later screens can use it. Each of the
 * four buttons logs an analytics click with its label. "Never done it" and "done it but rough"
 * then open the signup screen, while "no problem" and "skip" continue straight on through
 * launchCalleVel.
 */
package com.ixmevel.callevel.onboarding;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.coaching.DistanceInterval;
import com.ixmevel.callevel.coaching.Interval;
import com.ixmevel.callevel.coaching.Workout;
import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.core.measurement.Distance;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;

import java.util.EnumMap;
import java.util.Map;

public class FirstWorkoutIntroActivity extends BaseFirstWorkoutActivity implements View.OnClickListener {
    public static final String TAG = FirstWorkoutIntroActivity.class.getName();

    private Button neverButton;
    private Button skipButton;
    private Button neutralButton;
    private Button noProblemButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_first_workout_intro);

        neverButton = (Button) findViewById(R.id.first_workout_never_done_button);
        neutralButton = (Button) findViewById(R.id.first_workout_neutral_button);
        noProblemButton = (Button) findViewById(R.id.first_workout_no_problem_button);
        skipButton = (Button) findViewById(R.id.first_workout_skip_button);

        neverButton.setOnClickListener(this);
        neutralButton.setOnClickListener(this);
        noProblemButton.setOnClickListener(this);
        skipButton.setOnClickListener(this);

        // The same experiment name string that logClickEvent puts in each click's internal
        // attributes; change both together.
        putInternalOnlyAnalyticsAttribute(EventProperty.EXPERIMENT_NAME, "First Workout MVP");

        createFirstWorkout();
    }

    private void createFirstWorkout() {
        RKPreferenceManager prefManager = RKPreferenceManager.getInstance(this);
        // The stored id keeps this idempotent: when the activity is re-created, for instance after
        // rotation, the saved workout is reused and no second one is added.
        if (prefManager.getFirstWorkoutId() == null) {
            DatabaseManager databaseManager = DatabaseManager.openDatabase(this);
            Workout workout = databaseManager.createNewWorkout(true);
            workout.setName(getString(R.string.first_workout_workout_name));
            // One interval of one mile, measured in miles, at a steady pace.
            workout.addInterval(new DistanceInterval(new Distance(1, Distance.DistanceUnits.MILES), Distance.DistanceUnits.MILES, Interval.Pace.STEADY));
            databaseManager.saveWorkout(workout);
            // The id is stored only after saveWorkout returns, so FirstWorkoutSignupActivity reads
            // the id of a saved workout.
            prefManager.setFirstWorkoutId(workout.getId());
        }
    }


    @Override
    public void onClick(View v) {
        // The view is compared against the four cached buttons; any other view does nothing.
        if (v.equals(neverButton)) {
            logClickEvent(FirstWorkoutAssessmentClickType.NEVER_DONE_IT);
            launchFirstWorkoutSIgnupActivity();
        } else if (v.equals(neutralButton)) {
            logClickEvent(FirstWorkoutAssessmentClickType.DONE_IT_BUT_ROUGH);
            launchFirstWorkoutSIgnupActivity();
        } else if (v.equals(noProblemButton)) {
            logClickEvent(FirstWorkoutAssessmentClickType.NO_PROBLEM);
            launchCalleVel(this);
        } else if (v.equals(skipButton)) {
            logClickEvent(FirstWorkoutAssessmentClickType.SKIP);
            launchCalleVel(this);
        }
    }

    @Override
    public Optional<String> getViewEventName() {
        return Optional.of("First Workout Assessment Page");
    }

    private void launchFirstWorkoutSIgnupActivity() {
        startActivity(new Intent(this, FirstWorkoutSignupActivity.class));
    }

    /**
     * Each constant carries the label sent as "Assessment Click Value" and placed inside the
     * CLICKED_THING text.
     */
    protected enum FirstWorkoutAssessmentClickType {
        SKIP("Skip"),
        NEVER_DONE_IT("Never done it"),
        DONE_IT_BUT_ROUGH("Done it but tough"),
        NO_PROBLEM("No problem");

        private String clickTypeName;

        FirstWorkoutAssessmentClickType(String clickTypeName) {
            this.clickTypeName = clickTypeName;
        }

        private String getClickTypeName() {
            return clickTypeName;
        }
    }

    private void logClickEvent(FirstWorkoutAssessmentClickType clickType) {
        // EnumMap keeps the EventProperty keys in enum order; for SKIP the CLICKED_THING value
        // becomes "First workout MVP Skip clicked".
        Map<EventProperty, String> internalOnlyAttributes = new EnumMap<>(EventProperty.class);
        internalOnlyAttributes.put(EventProperty.CLICKED_THING, "First workout MVP " + clickType.getClickTypeName() + " clicked");
        internalOnlyAttributes.put(EventProperty.EXPERIMENT_NAME, "First Workout MVP");


        EventLogger eventLogger = EventLogger.getInstance(this);
        // The first optional map is absent, the second holds the click label under "Assessment
        // Click Value", and the third holds the internal-only attributes.
        eventLogger.logClickEvent("First Workout MVP Fitness Assessment", "First Workout Assessment Page",
                Optional.<Map<EventProperty, String>>absent(),
                Optional.of(ImmutableMap.of("Assessment Click Value", clickType.getClickTypeName())), Optional.of(internalOnlyAttributes));
    }
}
