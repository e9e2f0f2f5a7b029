/*
 * Shows the details screen for one pace-academy workout and acts as the View that a
 * WorkoutDetailsPresenter drives. onCreate reads the workout type, previous-screen label and
 * back-stack flag from the extras that getIntentWrapper packs, then builds the presenter and calls
 * onViewCreated. The presenter calls back to fill the interval list, title, description and total
 * time, and to lock or unlock the select button. A tap on the select button logs an action event
 * and hands off to the presenter, which then calls either navigateToStartScreen or
 * showSwitchTrackingModeDialog. onDestroy tells the presenter to drop its pending work.
 */
package com.ixmevel.callevel.training.paceAcademy;

import android.os.Bundle;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixmevel.callevel.core.intent.IntentWrapper;
import com.ixmevel.callevel.core.intent.NavIntentWrapper;
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties;
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties;
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory;
import com.ixmevel.callevel.preference.PreferencesModule;
import com.ixmevel.callevel.training.R;
import com.ixmevel.callevel.training.TrainingModule;
import com.ixmevel.callevel.pro.databinding.ActivityWorkoutDetailsBinding;
import com.ixmevel.callevel.training.paceAcademy.model.IntervalSet;
import com.ixmevel.callevel.training.paceAcademy.model.PaceAcademyWorkoutType;
import com.ixmevel.callevel.ui.base.BaseActivity;
import com.google.common.base.Optional;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorkoutDetailsActivity extends BaseActivity implements WorkoutDetailsPresenter.View {

    /**
     * getIntentWrapper writes these extra keys and onCreate reads them, so the two must stay
     * equal.
     */
    private static final String EXTRA_WORKOUT_TYPE = "-workout-type-";
    private static final String EXTRA_FILL_IN_BACK_STACK = "fill-in-back-stack";

    //Analytics attributes
    private static final String PAGE_NAME = "app.pace-academy.workout-details";
    /**
     * This key is used twice: as the intent extra name and as the analytics attribute name for the
     * calling screen.
     */
    private static final String PREVIOUS_SCREEN = "previous-screen";
    private static final String WORKOUT_ID = "workout-id";
    private static final String COMPLETION_COUNT = "completion-count";
    private static final String WORKOUT_NAME = "workout-name";
    private static final String IS_LOCKED = "is-locked";

    private WorkoutDetailsPresenter presenter;
    private ActivityWorkoutDetailsBinding binding;
    private EventLogger eventLogger;
    /**
     * setWorkoutCount fills this in; it stays 0 until the presenter reports a completion count.
     */
    private Integer workoutCount = 0;
    private String previousScreen = "unknown";
    private boolean fillInBackStack = false;
    private PaceAcademyWorkoutType workoutType = PaceAcademyWorkoutType.NONE;

    /**
     * The lock flag is the inverse of the select button's enabled state, so an enabled button
     * gives "false". This reads the binding, so it can only run after onCreate has inflated the
     * layout.
     */
    private Map<String, String> getAttributes() {
        Map<String, String> attrMap = new HashMap<>();
        attrMap.put(WORKOUT_ID, workoutType.getWorkoutUuid().toString());
        attrMap.put(COMPLETION_COUNT, String.valueOf(workoutCount));
        attrMap.put(WORKOUT_NAME, workoutType.name());
        attrMap.put(IS_LOCKED, binding.setWorkout.isEnabled() ? "false" : "true");
        attrMap.put(PREVIOUS_SCREEN, previousScreen);

        return attrMap;
    }

    /**
     * Packs the three extras that onCreate reads back; the workout type goes in as a Serializable.
     */
    static IntentWrapper getIntentWrapper(final PaceAcademyWorkoutType workoutType, final String previousScreen, final boolean fillInBackStack) {
        Bundle extras = new Bundle();
        extras.putSerializable(EXTRA_WORKOUT_TYPE, workoutType);
        extras.putString(PREVIOUS_SCREEN, previousScreen);
        extras.putBoolean(EXTRA_FILL_IN_BACK_STACK, fillInBackStack);
        return new NavIntentWrapper(WorkoutDetailsActivity.class, extras, null);
    }

    private void logViewEvent() {
        // This runs from onResume, so the view event is logged on every return to the screen, not
        // only when it is first created.
        EventNameAndProperties eventNameAndProperties = new ViewEventNameAndProperties.WtlrEnrolledWorkoutDetailsScreenViewed();
        eventLogger.logEventExternal(eventNameAndProperties.getName(), eventNameAndProperties.getProperties());
    }

    /**
     * The action event is logged before the presenter starts its async lookup. String.valueOf
     * writes "null" rather than throwing if a value is null.
     */
    private void startWorkoutClicked() {
        EventNameAndProperties event = new ActionEventNameAndProperties.WtlrEnrolledWorkoutDetailsScreenButtonPressed(
                "Select this Workout",
                String.valueOf(workoutType.getWorkoutUuid()),
                String.valueOf(workoutType.getInternalName()));
        eventLogger.logEventExternal(event.getName(), event.getProperties());
        presenter.startWorkoutClick();
    }

    @Override
    public void customOnBackPressed() {
        // When set, the first pace-academy screen is started before the normal back handling
        // finishes this one, so the user lands there instead of on whatever was below.
        if (fillInBackStack) {
            startActivity(PaceAcademyManager.getInstance(this).navigateToFirstScreen("", PAGE_NAME));
        }
        super.customOnBackPressed();
    }

    @Override
    public Optional<LoggableType> getLoggableType() {
        return Optional.of(LoggableType.PACE_ACADEMY);
    }

    @Override
    public Optional<String> getViewEventName() {
        return Optional.of(PAGE_NAME);
    }

    @Override
    public void navigateToStartScreen() {
        startActivity(TrainingModule.launchIntentsProvider.navigateToStartScreen(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        eventLogger = EventLoggerFactory.getEventLogger();
        binding = ActivityWorkoutDetailsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.toolbarLayout.toolbar.setTitle("");
        binding.setWorkout.setOnClickListener(v -> startWorkoutClicked());
        // The workout type must be read before the presenter is built, because the presenter needs
        // it.
        workoutType = (PaceAcademyWorkoutType) getIntent().getSerializableExtra(EXTRA_WORKOUT_TYPE);
        // previousScreen stays "unknown" if the extra is absent or holds null.
        if (getIntent().hasExtra(PREVIOUS_SCREEN)) {
            String previousScreenString = getIntent().getStringExtra(PREVIOUS_SCREEN);

            if (previousScreenString != null) {
                previousScreen = previousScreenString;
            }
        }
        if (getIntent().hasExtra(EXTRA_FILL_IN_BACK_STACK)) {
            fillInBackStack = getIntent().getBooleanExtra(EXTRA_FILL_IN_BACK_STACK, false);
        }

        presenter = new WorkoutDetailsPresenter(
                this,
                workoutType,
                PaceAcademyManager.getInstance(this),
                PreferencesModule.currentTrackingSettings(this),
                PreferencesModule.rxWorkoutSettings(this));
        // For a workout with no predecessor, onViewCreated calls setWorkoutButtonEnabled
        // synchronously. The binding must therefore be inflated before this point.
        presenter.onViewCreated();

        // The attributes are taken here, so the lock state and count hold only what the presenter
        // set before this point; a count that arrives later through the async path is not
        // included.
        Map<String, String> attributes = getAttributes();
        for(String attr : attributes.keySet()) {
            putAnalyticsAttribute(attr, attributes.get(attr));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the presenter's subscriptions so their callbacks do not reach this destroyed
        // activity.
        presenter.onActivityDestroyed();
    }

    @Override
    public void onResume() {
        super.onResume();
        logViewEvent();
    }

    @Override
    public void setWorkoutButtonEnabled(final boolean enabled) {
        @StringRes int stringId;
        @DrawableRes int backgroundDrawable;
        // One flag picks the label, the background and the enabled state together. For example,
        // false gives the locked text, the gray background and a button that cannot be tapped.
        stringId = enabled ? R.string.workouts_selectWorkout : R.string.workout_locked;
        backgroundDrawable = enabled ? R.drawable.button_anchored_primary : R.drawable.button_anchored_gray;


        binding.setWorkout.setText(stringId);
        binding.setWorkout.setEnabled(enabled);
        binding.setWorkout.setBackgroundResource(backgroundDrawable);
    }

    @Override
    public void setWorkoutCount(Integer count) {
        // A null count is stored as 0.
        workoutCount = count != null ? count : 0;
    }

    @Override
    public void setWorkoutUi(List<IntervalSet> intervals, final String workoutTime, boolean isMetric) {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(new WorkoutDetailAdapter(
                intervals,
                isMetric,
                R.color.asicsAccent,
                R.color.foundationLight));
        // Nested scrolling is turned off, so the list scrolls together with its parent layout
        // instead of on its own.
        binding.recyclerView.setNestedScrollingEnabled(false);
        binding.workoutTitle.setText(workoutType.getDetailsNameResId());
        binding.workoutDescription.setText(workoutType.getDescriptionResId());
        binding.totalWorkoutTime.setText(workoutTime);
    }

    @Override
    public void showSwitchTrackingModeDialog(final long workoutId) {
        // The presenter calls this when the chosen workout is not time-based and outdoor tracking
        // is off.
        TrainingModule.launchIntentsProvider.launchSwitchTrackingMode(this, workoutId);
    }
}
