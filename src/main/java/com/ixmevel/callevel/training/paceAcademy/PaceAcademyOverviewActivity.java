/*
 * Shows the pace academy workout list screen: the user's baseline 5k time with its per-kilometre
 * or per-mile pace, and a list of workouts built from per-workout completion counts. The presenter
 * passes the baseline in through setUsers5kTime. Once the counts load, it calls
 * setWorkoutIsCompletedMap and then setWorkoutUi. The map is kept in a field that both the
 * analytics attributes and the list adapter read. onResume redraws the pace text from the stored
 * baseline, and the edit button opens the target pace screen. Screen views and button presses are
 * logged through the event logger.
 */
package com.ixmevel.callevel.training.paceAcademy;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TypefaceSpan;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixmevel.callevel.core.intent.IntentWrapper;
import com.ixmevel.callevel.core.intent.NavIntentWrapper;
import com.ixmevel.callevel.core.measurement.PartitionedTime;
import com.ixmevel.callevel.core.measurement.Time;
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties;
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties;
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.training.R;
import com.ixmevel.callevel.pro.databinding.PaceAcademyOverviewBinding;
import com.ixmevel.callevel.training.paceAcademy.model.PaceAcademyWorkoutType;
import com.ixmevel.callevel.ui.base.BasePresenterActivity;
import com.google.common.base.Optional;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class PaceAcademyOverviewActivity extends BasePresenterActivity<PaceAcademyOverviewPresenter> implements PaceAcademyOverviewPresenter.View {

    public static final String PAGENAME = "app.pace-academy.workout-list";
    private EventLogger eventLogger;
    private PaceAcademyOverviewBinding binding;
    /**
     * Baseline 5k time in seconds, as passed from the presenter; it stays 0 until setUsers5kTime
     * is called.
     */
    private Double usersPace = 0D;
    /**
     * Maps a workout UUID string to its completion count; it is null until
     * setWorkoutIsCompletedMap runs, and both getAttributes and setWorkoutUi read it.
     */
    Map<String, Integer> isWorkoutCompletedMap;
    static final String PREVIOUS_SCREEN = "previous-screen";
    /**
     * Reported under the previous-screen analytics attribute; it stays "unknown" when the start
     * intent has no non-null extra.
     */
    private String previousScreen = "unknown";


    /**
     * This Attribute sends the workouts that have been completed by the user
     *
     * @return Map of workout attribute to number of completions, plus the unique completion count
     * and the previous screen
     */
    private Map<String, String> getAttributes() {
        final Map<String, String> attributes = new HashMap<>();
        Integer uniqueCount = 0;
        for (PaceAcademyWorkoutType workoutType : PaceAcademyWorkoutType.values()){
            if (workoutType != PaceAcademyWorkoutType.NONE) {
                // Keys are numbered from 1 by workout order, so order 0 gives
                // "workout-1-completed"; the final 5k gets its own fixed key.
                String workoutIdString = workoutType == PaceAcademyWorkoutType.FINAL_5K ? "final-5k-completed" : String.format("workout-%s-completed", workoutType.getOrder() + 1);
                Integer workoutCount = 0;
                // Counts are looked up by the workout UUID string, and a workout absent from the
                // map is reported as 0.
                if (isWorkoutCompletedMap.containsKey(workoutType.getWorkoutUuid().toString())) {
                    workoutCount = isWorkoutCompletedMap.get(workoutType.getWorkoutUuid().toString());
                }
                attributes.put(workoutIdString, workoutCount.toString());
                // Counts workouts done at least once; for example, counts of 3, 0 and 1 give
                // unique-workouts-completed of 2.
                if (workoutCount > 0)
                    uniqueCount++;
            }
        }
        attributes.put("unique-workouts-completed", uniqueCount.toString());
        attributes.put(PREVIOUS_SCREEN, previousScreen);
        return attributes;
    }

    /**
     * Builds the navigation to this screen with the caller's screen name in the extras, which
     * onCreate reads back under PREVIOUS_SCREEN.
     */
    static IntentWrapper getStartIntentWrapper(final String previousScreen) {
        final Bundle bundle = new Bundle();
        bundle.putString(PREVIOUS_SCREEN, previousScreen);
        return new NavIntentWrapper(PaceAcademyOverviewActivity.class, bundle, null);
    }

    @Override
    protected PaceAcademyOverviewPresenter getPresenter(Bundle bundle) {
        // The presenter gets this activity as its view, the shared manager, and the io and
        // main-thread schedulers it uses to load completion counts off the UI thread.
        return new PaceAcademyOverviewPresenter(this, PaceAcademyManager.getInstance(PaceAcademyOverviewActivity.this),
                Schedulers.io(), AndroidSchedulers.mainThread());
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        this.eventLogger = EventLoggerFactory.getEventLogger();
        Intent intent = getIntent();
        final String PREVIOUS_SCREEN = "previous-screen";
        // The previous screen is read before super.onCreate, so previousScreen is already set when
        // the base class setup runs; a missing or null extra keeps "unknown".
        if (intent.hasExtra(PREVIOUS_SCREEN)) {
            final String prevScreen = getIntent().getStringExtra(PREVIOUS_SCREEN);
            if (prevScreen != null) {
                this.previousScreen = prevScreen;
            }
        }
        super.onCreate(savedInstanceState);
        binding = PaceAcademyOverviewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.toolbarLayout.toolbar.setTitle("");
        binding.editPic.setOnClickListener((v) -> onEditBaselineClicked());
        binding.baselineText.setLetterSpacing(0.1f);
        binding.baselineText.setText(R.string.pace_academy_baseline);
        logViewEvent();
    }

    @Override
    public Optional<LoggableType> getLoggableType() {
        return Optional.of(LoggableType.PACE_ACADEMY);
    }

    @Override
    public Optional<String> getViewEventName() {
        return Optional.of(PAGENAME);
    }

    @Override
    public void customOnBackPressed() {
        // Logs the Back press before the base class handles it.
        EventNameAndProperties mEventData = new ActionEventNameAndProperties.WtlrEnrolledOverviewScreenButtonPressed("Back", null);
        eventLogger.logEventExternal(mEventData.getName(), mEventData.getProperties());
        super.customOnBackPressed();
    }


    private void logViewEvent() {
        EventNameAndProperties eventData = new ViewEventNameAndProperties.WtlrEnrolledOverviewScreenViewed();
        eventLogger.logEventExternal(eventData.getName(), eventData.getProperties());
    }

    private void onEditBaselineClicked() {

        EventNameAndProperties eventData = new ActionEventNameAndProperties.WtlrEnrolledOverviewScreenButtonPressed("Edit Baseline 5k time", null);
        eventLogger.logEventExternal(eventData.getName(), eventData.getProperties());
        // The baseline is edited on a separate screen; onResume rebuilds the pace line when this
        // screen comes back to the front.
        final Intent intent = new Intent(PaceAcademyOverviewActivity.this, TargetPaceSelectionActivity.class);
        startActivity(intent);
    }


    /**
     * Builds the baseline line as the 5k time, a hyphen, then the per-unit pace, and sets those
     * three parts in the medium font.
     */
    private void getUserPace() {
        final double userPace = usersPace;
        double equivPace;
        String pace;
        String time;
        if (RKPreferenceManager.getInstance(this).getMetricUnits()) {
            // Seconds per kilometre is the 5k time divided by 5, so 1500 s gives 300 s per km.
            equivPace = userPace / (double) 5;
            time = new PartitionedTime(new Time(equivPace, Time.TimeUnits.SECONDS)).toString();
            pace = getString(R.string.pa_workoutoverview_lc, time, getString(R.string.global_min_per_km));
        } else {
            // 5 km expressed in miles
            equivPace = userPace / 3.1068559611866697;
            // Dividing by the number of miles in 5 km gives seconds per mile; for example, 1500 s
            // gives about 483 s per mile before formatting.
            time = new PartitionedTime(new Time(equivPace, Time.TimeUnits.SECONDS)).toString();
            pace = getString(R.string.pa_workoutoverview_lc, time, getString(R.string.global_min_per_mi));
        }

        // The pace text comes last, after the " - " separator, and the span search below relies on
        // that position.
        String workoutOverviewString = String.format(getString(R.string.pa_workoutoverview_fivek_time_lc),  new PartitionedTime(new Time(userPace, Time.TimeUnits.SECONDS)).toString())  + " - " + pace;
        final SpannableStringBuilder paceSpannableString = new SpannableStringBuilder(workoutOverviewString);

        final int textFlag = Spannable.SPAN_INCLUSIVE_EXCLUSIVE;

        Typeface medium = ResourcesCompat.getFont(this, R.font.rk_font_medium);
        // Without the medium font, the text is shown with no spans at all.
        if (medium != null) {
            TypefaceSpan typefaceSpan = new TypefaceSpan(medium);
            // The search starts where the pace part begins (the string length minus the pace
            // length), so it finds the per-unit time and not matching digits inside the 5k time.
            int start = workoutOverviewString.indexOf(time, workoutOverviewString.length() - pace.length());
            paceSpannableString.setSpan(typefaceSpan,  start, start + time.length(), textFlag);

            // The 5k time is formatted again to find its first occurrence and its length.
            start = workoutOverviewString.indexOf(new PartitionedTime(new Time(userPace, Time.TimeUnits.SECONDS)).toString());
            paceSpannableString.setSpan(new TypefaceSpan(medium),  start, start + new PartitionedTime(new Time(userPace, Time.TimeUnits.SECONDS)).toString().length(), textFlag);

            // Only the first hyphen in the text is styled.
            start = workoutOverviewString.indexOf("-");
            paceSpannableString.setSpan(new TypefaceSpan(medium),  start, start + 1, textFlag);
        }

        binding.paceCalculations.setText(paceSpannableString);
    }

    @Override
    public void setUsers5kTime(final double fiveKPace) {
        // The value is only stored here; the pace text is rebuilt from it in onResume through
        // getUserPace.
        this.usersPace = fiveKPace;
    }

    /**
     * Receives from the presenter which workouts have been completed by the user.
     * Creates attributes and logs the number of completions
     * @param completedMap Map of workouts completed and number of times the user has completed the workout
     */
    @Override
    public void setWorkoutIsCompletedMap(Map<String, Integer> completedMap) {
        // Stored before the attributes are built, because getAttributes and the adapter created
        // later in setWorkoutUi both read this field.
        this.isWorkoutCompletedMap = completedMap;
        Map<String, String> attrs = getAttributes();
        // Each attribute is attached to this screen's analytics through putAnalyticsAttribute.
        for (String key : attrs.keySet()) {
            putAnalyticsAttribute(key, attrs.get(key));
        }
    }


    @Override
    public void setWorkoutUi(){
        binding.paChallengeList.setLayoutManager(new LinearLayoutManager(this));
        EventLogger eventLogger = EventLoggerFactory.getEventLogger();
        // Expects setWorkoutIsCompletedMap to have run first, since the adapter is handed the
        // stored map.
        PAOverviewListAdapter adapter = new PAOverviewListAdapter(isWorkoutCompletedMap, PaceAcademyManager.getInstance(this), eventLogger, RKPreferenceManager.getInstance(this));
        binding.paChallengeList.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the pace line after the base class resumes, using whatever usersPace holds at
        // that point.
        getUserPace();
    }
}
