/*
 * Shows the details of one pace-academy workout: its title, description, total time and interval
 * list, plus a button that selects it. The workout type, the previous-screen name and a back-stack
 * flag come in through the intent extras that getIntentWrapper builds. onCreate hands the workout
 * to a presenter. The presenter calls back through the View methods to fill the list, enable or
 * lock the button, set the completion count or show a dialog. Analytics attributes are built from
 * the current state, both for the screen view and for the select-button click.
 */
package com.ixmevel.callevel.paceAcademy;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixmevel.callevel.CalleVelActivity;
import com.ixmevel.callevel.core.intent.IntentWrapper;
import com.ixmevel.callevel.core.intent.NavIntentWrapper;
import com.ixmevel.callevel.dialog.SwitchTrackingModeDialogFragment;
import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory;
import com.ixmevel.callevel.paceAcademy.model.IntervalSet;
import com.ixmevel.callevel.paceAcademy.model.PaceAcademyWorkoutType;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.pro.databinding.ActivityWorkoutDetailsBinding;
import com.ixmevel.callevel.startscreen.StartNavItem;
import com.ixmevel.callevel.ui.base.BaseActivity;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorkoutDetailsActivity extends BaseActivity implements WorkoutDetailsPresenter.View {
    /**
     * Extra keys that getIntentWrapper writes and onCreate reads back. The two sides must stay in
     * step.
     */
    static final String WORKOUT_TYPE_KEY = "-workout-type-";
    static final String PREVIOUS_SCREEN_KEY = "previous-screen";
    // Indicates that if a back button is pressed from this screen, the application should navigate to the first screen
    // of pace academy
    static final String FILL_IN_BACK_STACK_KEY = "fill-in-back-stack";
    private static final String VIEW_EVENT_NAME = "app.pace-academy.workout-details";

    private WorkoutDetailsPresenter presenter;
    /**
     * Stays 0 until the presenter reports a count, and null reports are stored as 0.
     */
    private Integer workoutCount = 0;
    private ActivityWorkoutDetailsBinding binding;

    private String previousScreen = "unknown";
    private boolean fillInBackStack = false;

    private PaceAcademyWorkoutType workoutType = PaceAcademyWorkoutType.NONE;

    /**
     * Builds a new map on each call from the current state. The is-locked value reads the button's
     * enabled state, so it reflects whatever setWorkoutButtonEnabled last set.
     */
    private Map<String, String> getAttributes() {
        Map<String, String> attributes = new HashMap<>();

        attributes.put("workout-id", workoutType.getWorkoutUuid().toString());
        attributes.put("completion-count", String.valueOf(workoutCount));
        attributes.put("workout-name", workoutType.name());
        attributes.put("is-locked", binding.setWorkout.isEnabled() ? "false" : "true");
        attributes.put("previous-screen", previousScreen);

        return attributes;

    }

    /**
     * Packs the three values under the same keys that onCreate reads. The workout type is stored
     * as a Serializable.
     */
    static IntentWrapper getIntentWrapper(PaceAcademyWorkoutType workoutType, String stackedPreviousScreenDescription, boolean fillInBackStack) {
        Bundle intentBundle = new Bundle();
        intentBundle.putSerializable(WORKOUT_TYPE_KEY, workoutType);
        intentBundle.putString(PREVIOUS_SCREEN_KEY, stackedPreviousScreenDescription);
        intentBundle.putBoolean(FILL_IN_BACK_STACK_KEY, fillInBackStack);
        return new NavIntentWrapper(WorkoutDetailsActivity.class, intentBundle, null);
    }

    /**
     * Logs the click with the current attributes before handing the action to the presenter.
     */
    private void startWorkoutClicked() {
        EventLoggerFactory.INSTANCE.getEventLogger().logClickEvent(VIEW_EVENT_NAME + ".select-workout-click", VIEW_EVENT_NAME, Optional.of(LoggableType.PACE_ACADEMY), Optional.<Map<String, String>>of(getAttributes()), Optional.of(ImmutableMap.of(
                EventProperty.CLICKED_THING, "cta",
                EventProperty.CLICK_INTENT, "select-workout",
                EventProperty.EVENT_NAME, String.format("%s.%s", VIEW_EVENT_NAME, "select-workout-click"),
                EventProperty.LOGGABLE_ID, String.valueOf(workoutType.getWorkoutUuid())
        )));

        presenter.startWorkoutClick();
    }

    @Override
    public void customOnBackPressed() {
        // When the flag is set, starts the first pace-academy screen, so going back lands there
        // instead of the previous task screen. The default back handling still runs afterwards.
        if (fillInBackStack) {
            // navigate to the first screen of pace academy before leaving this one
            startActivity(PaceAcademyManager.getInstance(this).navigateToFirstScreen("", VIEW_EVENT_NAME));
        }

        super.customOnBackPressed();
    }

    /**
     * @return the logging category for this view.
     */
    @Override
    public Optional<LoggableType> getLoggableType() {
        return Optional.of(LoggableType.PACE_ACADEMY);
    }

    /**
     * @return the screen view event log description this view should fire.
     */
    @Override
    public Optional<String> getViewEventName() {
        return Optional.of(VIEW_EVENT_NAME);
    }

    @Override
    public void navigateToStartScreen() {
        Intent startScreenIntent = new Intent(this, CalleVelActivity.class);
        // The extra tells the main activity which navigation item to select. The Start item is
        // chosen here.
        startScreenIntent.putExtra("callevel.intent.extra.selectedNavItem", StartNavItem.INSTANCE.getInternalName());
        startActivity(startScreenIntent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityWorkoutDetailsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.setWorkout.setOnClickListener(v -> startWorkoutClicked());
        // Replaces the NONE default with the workout type from the intent.
        workoutType = (PaceAcademyWorkoutType) getIntent().getSerializableExtra(WORKOUT_TYPE_KEY);

        // previousScreen keeps "unknown" when the extra is missing or null.
        if (getIntent().hasExtra(PREVIOUS_SCREEN_KEY)) {
            final String intentValue = getIntent().getStringExtra(PREVIOUS_SCREEN_KEY);

            if (intentValue != null) {
                previousScreen = intentValue;
            }
        }
        if (getIntent().hasExtra(FILL_IN_BACK_STACK_KEY)) {
            fillInBackStack = getIntent().getBooleanExtra(FILL_IN_BACK_STACK_KEY, false);
        }

        // The presenter is created only after the extras are read, because it needs the workout
        // type. onViewCreated may call back into the View methods right away.
        presenter = new WorkoutDetailsPresenter(this, workoutType, PaceAcademyManager.getInstance(this), RKPreferenceManager.getInstance(this));
        presenter.onViewCreated();

        // Add analytics attributes
        Map<String, String> attributes = getAttributes();
        // Attributes are read after onViewCreated, so the is-locked and count values reflect what
        // the presenter has set by then.
        for (String key : attributes.keySet()) {
            putAnalyticsAttribute(key, attributes.get(key));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tells the presenter the view is gone, after the base class teardown.
        presenter.onActivityDestroyed();
    }

    @Override
    public void setWorkoutButtonEnabled(boolean enabled) {
        // A locked workout gets the locked label, a gray background and a disabled button, and a
        // disabled button is what getAttributes reports as locked.
        int label = enabled ? R.string.workouts_selectWorkout : R.string.workout_locked;
        int background = enabled ? R.drawable.button_anchored_primary : R.drawable.button_anchored_gray;

        binding.setWorkout.setText(label);
        binding.setWorkout.setEnabled(enabled);
        binding.setWorkout.setBackgroundResource(background);
    }

    @Override
    public void setWorkoutCount(Integer workoutCount) {
        this.workoutCount = workoutCount != null ? workoutCount : 0;
    }

    @Override
    public void setWorkoutUi(List<IntervalSet> intervalSetList, String totalTime, boolean isMetric) {
        // Disables nested scrolling, so the list does not scroll separately inside its scrolling
        // parent. Workout sets use the primary color and warmup or cooldown sets fall back to the
        // quaternary utility color.
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(new WorkoutDetailAdapter(intervalSetList, isMetric, R.color.primaryColor, R.color.quaternaryUtilityColor));
        binding.recyclerView.setNestedScrollingEnabled(false);

        binding.workoutTitle.setText(workoutType.getDetailsNameResId());
        binding.workoutDescription.setText(workoutType.getDescriptionResId());
        binding.totalWorkoutTime.setText(totalTime);
    }

    @Override
    public void showSwitchTrackingModeDialog(long workoutId) {
        // The dialog is created for the given workout id and shown with the support fragment
        // manager.
        SwitchTrackingModeDialogFragment dialog = SwitchTrackingModeDialogFragment.newInstance(workoutId);
        dialog.show(getSupportFragmentManager());
    }
}
