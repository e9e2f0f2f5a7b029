/*
 * Shows the user's baseline 5K time and the pace derived from it, with the numbers set in
 * semi-bold, above a list of workouts with their completion counts, and logs analytics for clicks
 * on the screen. The presenter pushes the baseline seconds through setUsers5kTime. After an async
 * load it calls setWorkoutIsCompletedMap and then setWorkoutUi, and the activity stores both
 * values in fields. onResume renders the pace text from the stored seconds. getAttributes turns
 * the stored map into completion attributes, which serve as screen analytics attributes and are
 * attached to every click event.
 */
package com.ixmevel.callevel.paceAcademy;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixmevel.callevel.core.intent.IntentWrapper;
import com.ixmevel.callevel.core.intent.NavIntentWrapper;
import com.ixmevel.callevel.core.measurement.PartitionedTime;
import com.ixmevel.callevel.core.measurement.Time;
import com.ixmevel.callevel.core.util.CustomTypefaceSpan;
import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory;
import com.ixmevel.callevel.paceAcademy.model.PaceAcademyWorkoutType;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.pro.databinding.PaceAcademyOverviewBinding;
import com.ixmevel.callevel.ui.base.BasePresenterActivity;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class PaceAcademyOverviewActivity extends BasePresenterActivity<PaceAcademyOverviewPresenter>
        implements PaceAcademyOverviewPresenter.View {

    /**
     * Workout UUID string mapped to completion count. It stays null until setWorkoutIsCompletedMap
     * runs. setWorkoutUi reads it, so it needs it set first; getAttributes treats null as no completions.
     */
    Map<String, Integer> isWorkoutCompletedMap;
    /**
     * Baseline 5K time in seconds as given by setUsers5kTime; it stays 0.0 until the presenter
     * supplies one.
     */
    private Double usersPace = 0.0;
    private PaceAcademyOverviewBinding binding;

    private EventLogger eventLogger;
    /**
     * Stays "unknown" when the intent has no previous-screen extra or the extra is null; it is
     * sent as an attribute and handed to the list adapter.
     */
    private String previousScreen = "unknown";
    private final static String PREVIOUS_SCREEN_KEY = "previous-screen";

    /**
     * Emits one completion count per workout type except NONE, plus the number of distinct
     * workouts done at least once. Keys use getOrder()+1, so order 0 becomes
     * "workout-1-completed". Example: order 0 done twice and FINAL_5K once gives
     * "workout-1-completed"="2", "final-5k-completed"="1", every other key "0", and
     * "unique-workouts-completed"="2".
     */
    private Map<String, String> getAttributes() {

        Map<String, String> attributes = new HashMap<>();
        PaceAcademyWorkoutType[] workoutTypes = PaceAcademyWorkoutType.values();
        int numCompletedWorkouts = 0;
        for (PaceAcademyWorkoutType workoutType : workoutTypes) {
            if (workoutType != PaceAcademyWorkoutType.NONE) {

                String completionKey;
                if (workoutType == PaceAcademyWorkoutType.FINAL_5K) {
                    completionKey = "final-5k-completed";
                } else {
                    completionKey = String.format("workout-%s-completed", workoutType.getOrder() + 1);
                }

                Integer numCompletions = 0;
                // Looks up by the UUID's string form; absent entries and a null map both count as
                // zero.
                if (isWorkoutCompletedMap != null && isWorkoutCompletedMap.containsKey(workoutType.getWorkoutUuid().toString())) {
                    numCompletions = isWorkoutCompletedMap.get(workoutType.getWorkoutUuid().toString());
                }
                attributes.put(completionKey, numCompletions.toString());

                if (numCompletions > 0) {
                    numCompletedWorkouts++;
                }
            }
        }

        attributes.put("unique-workouts-completed", Integer.toString(numCompletedWorkouts));
        attributes.put(PREVIOUS_SCREEN_KEY, previousScreen);
        return attributes;
    }

    /**
     * Puts previousScreen under the same key that onCreate reads back.
     */
    static IntentWrapper getStartIntentWrapper(String previousScreen) {
        Bundle bundle = new Bundle();
        bundle.putString(PREVIOUS_SCREEN_KEY, previousScreen);
        return new NavIntentWrapper(PaceAcademyOverviewActivity.class, bundle, null);
    }

    /**
     * Divides the 5K seconds by 5 for per-km pace or by the miles in 5 km for per-mile pace, as
     * the metric preference picks, then builds "<5K text> - <pace with units>". Example: 1500 s
     * gives 300 s per km, or about 482.8 s per mile.
     */
    private void getUserPace() {

        double users5KSeconds = usersPace;
        double userPaceInSecondsPerDistanceUnit;
        String paceString;
        String paceStringWithUnits;

        if (RKPreferenceManager.getInstance(this).getMetricUnits()) {
            // 5 kilometers in a 5K
            userPaceInSecondsPerDistanceUnit = users5KSeconds / 5.0;
            Time paceTime = new Time(userPaceInSecondsPerDistanceUnit, Time.TimeUnits.SECONDS);
            PartitionedTime partitionedPaceTime = new PartitionedTime(paceTime);
            paceString = partitionedPaceTime.toString();
            paceStringWithUnits = getString(R.string.pa_workoutoverview_lc, paceString,
                    getString(R.string.global_min_per_km));
        } else {
            // Miles in a 5K
            userPaceInSecondsPerDistanceUnit = users5KSeconds / 3.1068559611866697;
            Time paceTime = new Time(userPaceInSecondsPerDistanceUnit, Time.TimeUnits.SECONDS);
            PartitionedTime partitionedPaceTime = new PartitionedTime(paceTime);
            paceString = partitionedPaceTime.toString();
            paceStringWithUnits = getString(R.string.pa_workoutoverview_lc, paceString,
                    getString(R.string.global_min_per_mi));
        }

        String fiveKTime = getString(R.string.pa_workoutoverview_fivek_time_lc);
        Time fiveKSeconds = new Time(users5KSeconds, Time.TimeUnits.SECONDS);
        PartitionedTime partitionedFiveKTime = new PartitionedTime(fiveKSeconds);
        String timeString = partitionedFiveKTime.toString();
        // The fiveKTime resource is a format string that takes the formatted 5K time; the pace
        // segment is appended after " - ".
        String combinedFiveKTimeAndPace = String.format(fiveKTime, timeString) + " - " + paceStringWithUnits;

        SpannableStringBuilder spanString = new SpannableStringBuilder(combinedFiveKTimeAndPace);
        // The search starts at the pace part, so a matching copy in the 5K part is skipped.
        int start = combinedFiveKTimeAndPace.indexOf(paceString, combinedFiveKTimeAndPace.length() - paceStringWithUnits.length());
        Typeface semiBoldFont = ResourcesCompat.getFont(this, R.font.rk_font_semi_bold);
        spanString.setSpan (new CustomTypefaceSpan(semiBoldFont), start, (start + paceString.length()), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // Searches from the start, so the first match is bolded; that is the 5K time as long as
        // the text before it doesn't contain the same string.
        start = combinedFiveKTimeAndPace.indexOf(timeString);
        semiBoldFont = ResourcesCompat.getFont(this, R.font.rk_font_semi_bold);
        spanString.setSpan (new CustomTypefaceSpan(semiBoldFont), start, (start + timeString.length()), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // Bolds the first hyphen in the text, which is the separator only when nothing before it
        // contains a hyphen.
        start = combinedFiveKTimeAndPace.indexOf("-");
        semiBoldFont = ResourcesCompat.getFont(this, R.font.rk_font_semi_bold);
        spanString.setSpan (new CustomTypefaceSpan(semiBoldFont), start, (start + 1), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        binding.paceCalculations.setText(spanString);
    }

    /**
     * Prefixes the event with the page name, so "edit-pace-click" is logged as
     * "app.pace-academy.workout-list.edit-pace-click". The current completion attributes and the
     * clicked-thing and click-intent context go with it.
     */
    private void logClickEvent(String event, String clickedThingName, String clickIntent){
        Map<String, String> attributes = getAttributes();
        ImmutableMap contexts = ImmutableMap.of(EventProperty.CLICKED_THING, clickedThingName, EventProperty.CLICK_INTENT, clickIntent);

        eventLogger.logClickEvent(String.format("%s.%s", "app.pace-academy.workout-list", event), "app.pace-academy.workout-list", Optional.of(LoggableType.PACE_ACADEMY), Optional.of(attributes), Optional.of(contexts));
    }

    private void onEditPicClicked() {
        logClickEvent("edit-pace-click", "edit-pace-button", "edit-pace-details");
        // On return, onResume rebuilds the pace text from whatever usersPace holds then.
        Intent intent = new Intent(PaceAcademyOverviewActivity.this, TargetPaceSelectionActivity.class);
        startActivity(intent);
    }


    @Override
    public void customOnBackPressed() {
        // Logs before delegating, so the close event is sent before the screen goes away.
        logClickEvent("close-click", "close-button", "close-workout-details");

        super.customOnBackPressed();
    }

    @Override
    public Optional<LoggableType> getLoggableType() {
        return Optional.of(LoggableType.PACE_ACADEMY);
    }

    @Override
    protected PaceAcademyOverviewPresenter getPresenter(Bundle savedInstanceState) {
        // Loads data on the io scheduler and delivers results on the main thread.
        return new PaceAcademyOverviewPresenter(this,
                PaceAcademyManager.getInstance(this), Schedulers.io(), AndroidSchedulers.mainThread());
    }

    @Override
    public Optional<String> getViewEventName() {
        return Optional.of("app.pace-academy.workout-list");
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        // eventLogger and previousScreen are set before super.onCreate runs.
        eventLogger = EventLoggerFactory.INSTANCE.getEventLogger();

        if (getIntent().hasExtra(PREVIOUS_SCREEN_KEY)) {
            String extra = getIntent().getStringExtra(PREVIOUS_SCREEN_KEY);
            if (extra != null) {
                previousScreen = extra;
            }
        }
        super.onCreate(savedInstanceState);
        // getUserPace and setWorkoutUi both write to binding, so it has to exist before either
        // runs.
        binding = PaceAcademyOverviewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.editPic.setOnClickListener(v -> onEditPicClicked());

        binding.baselineText.setLetterSpacing(.1f);
        binding.baselineText.setText(R.string.pace_academy_baseline);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so a changed baseline shows up once usersPace
        // has been updated.
        getUserPace();
    }

    @Override
    public void setUsers5kTime(double time) {
        usersPace = time;
    }

    @Override
    public void setWorkoutIsCompletedMap(Map<String, Integer> isCompletedMap) {
        // Stores the map before building attributes, because getAttributes reads this field; each
        // attribute then becomes a screen analytics attribute.
        isWorkoutCompletedMap = isCompletedMap;

        // Set analytics attributes
        Map<String, String> attributes = getAttributes();
        for (String attributeKey : attributes.keySet()) {
            putAnalyticsAttribute(attributeKey, attributes.get(attributeKey));
        }
    }

    @Override
    public void setWorkoutUi() {
        // Creates a new layout manager and adapter on each call and hands the adapter the stored
        // map, which is null if this runs before setWorkoutIsCompletedMap.
        binding.paChallengeList.setLayoutManager( new LinearLayoutManager(this) );
        EventLogger eventLogger = EventLoggerFactory.INSTANCE.getEventLogger();

        PAOverviewListAdapter adapter = new PAOverviewListAdapter(isWorkoutCompletedMap, previousScreen, PaceAcademyManager.getInstance(this), eventLogger, RKPreferenceManager.getInstance(this));
        binding.paChallengeList.setAdapter(adapter);
    }
}
