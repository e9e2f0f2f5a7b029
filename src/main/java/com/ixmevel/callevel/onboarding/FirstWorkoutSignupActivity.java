/*
 * Onboarding step that offers the first workout created by the intro screen. "Do it" logs the
 * click, copies the stored first-workout id into the current-workout preference and continues
 * through launchCalleVel; "Later" logs the click and continues without changing that preference.
 * PAGE_NAME is used both as this screen's view event name and as the page passed with each click.
 */
package com.ixmevel.callevel.onboarding;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;

import java.util.EnumMap;
import java.util.Map;

public class FirstWorkoutSignupActivity extends BaseFirstWorkoutActivity implements View.OnClickListener {
    public static final String TAG = FirstWorkoutSignupActivity.class.getName();

    private Button doItButton;
    private Button laterButton;
    private static String PAGE_NAME = "First Workout Signup Page Viewed";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_workout_signup);

        doItButton = (Button) findViewById(R.id.first_workout_do_it_button);
        laterButton = (Button) findViewById(R.id.first_workout_later_button);

        doItButton.setOnClickListener(this);
        laterButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(doItButton)) {
            logClickEvent(FirstWorkoutSignupClickType.DO_IT);
            // Selection is stored before launchCalleVel, so the app starts with it in place.
            setFirstWorkout();
            launchCalleVel(this);
        } else if (v.equals(doItButton) || v.equals(laterButton)) {
            logClickEvent(FirstWorkoutSignupClickType.LATER);
            launchCalleVel(this);
        }
    }

    @Override
    public Optional<String> getViewEventName() {
        return Optional.of(PAGE_NAME);
    }

    /**
     * If the intro screen never stored an id, nothing is written and the current-workout
     * preference keeps its value.
     */
    private void setFirstWorkout() {
        RKPreferenceManager prefManager = RKPreferenceManager.getInstance(this);
        Long firstWorkoutId = prefManager.getFirstWorkoutId();
        if (firstWorkoutId != null) {
            prefManager.setWorkoutId(firstWorkoutId);
        }
    }

    private enum FirstWorkoutSignupClickType {
        DO_IT("Do it"),
        LATER("Later");

        String value; //for analytics
        FirstWorkoutSignupClickType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    private void logClickEvent(FirstWorkoutSignupClickType clickType) {
        Map<EventProperty, String> internalOnlyAttributes = new EnumMap<>(EventProperty.class);
        // For LATER this yields "First workout MVP Later clicked"; the experiment name is the same
        // one the intro screen uses.
        internalOnlyAttributes.put(EventProperty.CLICKED_THING, "First workout MVP " + clickType.getValue() + " clicked");
        internalOnlyAttributes.put(EventProperty.EXPERIMENT_NAME, "First Workout MVP");



        EventLogger eventLogger = EventLogger.getInstance(this);
        // Same argument layout as the intro screen's click log, with the click label under "Signup
        // Click Value" and PAGE_NAME as the page.
        eventLogger.logClickEvent("First Workout MVP Signup Click", PAGE_NAME,
                Optional.<Map<EventProperty, String>>absent(),
                Optional.of(ImmutableMap.of("Signup Click Value", clickType.getValue())), Optional.of(internalOnlyAttributes));
    }
}
