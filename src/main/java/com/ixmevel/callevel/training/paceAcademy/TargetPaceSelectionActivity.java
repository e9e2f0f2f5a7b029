/*
 * Lets a user pick a baseline 5K finish time, in seconds, on a minute/second picker, shows the
 * matching average pace, and saves the time through PaceAcademyManager. onCreate chooses the join
 * flow or the update flow from hasUserJoined. It then seeds the picker from the stored baseline,
 * or from a default fetched on an IO thread, falling back to a placeholder if that fetch fails.
 * Each picker change updates baseline5kTime and the pace label, and submit syncs that value to the
 * server. Every exit (submit, close or back) goes through navigateAway, and analytics attributes
 * are rebuilt from the shared fields whenever an event is logged.
 */
package com.ixmevel.callevel.training.paceAcademy;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.ixmevel.callevel.core.extensions.Activity_EdgeToEdgeKt;
import com.ixmevel.callevel.core.measurement.PartitionedTime;
import com.ixmevel.callevel.core.measurement.Time;
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties;
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties;
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties;
import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.analytics.EventType;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.training.R;
import com.ixmevel.callevel.pro.databinding.ActivityTargetPaceBinding;
import com.ixmevel.callevel.ui.base.BaseActivity;
import com.ixmevel.callevel.ui.other.MinuteAndSecondPicker;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class TargetPaceSelectionActivity extends BaseActivity {
    private final static String TAG = TargetPaceSelectionActivity.class.getSimpleName();

    /**
     * Starting time in seconds, set once when the picker is seeded; it is compared with
     * baseline5kTime to report whether the user changed the time.
     */
    private double original5kTime = 0.0;
    /**
     * Currently selected 5K time in seconds; it is updated on every picker change and sent to the
     * server on submit.
     */
    private double baseline5kTime = 0.0;
    private MinuteAndSecondPicker pickerView;
    private boolean useMetric = false;
    /**
     * Stays at its default until onCreate reads hasUserJoined; it then drives the titles, the
     * analytics intents and where navigateAway goes.
     */
    private boolean isNewUser = true;
    private PaceAcademyManager paceAcademyManager;
    private EventLogger eventLogger;
    private Disposable syncDisposable = null;
    private Disposable dataDisposable = null;
    /**
     * Guards logSwitchEvent so only the first picker change in this activity instance is logged.
     */
    private boolean alreadyLoggedSwitchEvent = false;
    private ActivityTargetPaceBinding binding;

    private final String ANALYTICS_PAGE = "app.pace-academy.pace-selection";
    private final String ANALYTICS_TRUE = "true";
    private final String ANALYTICS_FALSE = "false";

    /**
     * Times are logged in minutes as decimal strings, so 1500 seconds becomes "25.0".
     */
    private Map<String, String> getAdditionalAttributes() {
        Map<String, String> attrs = new HashMap<>();
        attrs.put("original-time", original5kTime / 60.0 + "");
        attrs.put("final-time", baseline5kTime / 60.0 + "");
        // This is an exact double comparison: a move to any other second reports "true", and
        // moving back to the original value reports "false".
        attrs.put("time-changed", (original5kTime != baseline5kTime) ? ANALYTICS_TRUE : ANALYTICS_FALSE);
        return attrs;
    }

    /**
     * Reads paceAcademyManager, so it may only be called after onCreate assigns the manager. It
     * returns a mutable HashMap so callers can merge in the time attributes.
     */
    private Map<String, String> getAttributes() {
        Map<String, String> attrs = new HashMap<>();
        // The key reports whether the user had already joined, so its value is the negation of
        // isNewUser.
        attrs.put("already-joined", isNewUser ? ANALYTICS_FALSE : ANALYTICS_TRUE);
        attrs.put("referrer", paceAcademyManager.getReferrer());
        return attrs;
    }

    private void hideAnimation() {
        binding.loadingAnimation.loadingAnimation.setVisibility(View.INVISIBLE);
    }

    /**
     * Builds one click event named under the page prefix, so "cta-click" becomes
     * "app.pace-academy.pace-selection.cta-click". The time attributes are merged in only when
     * additionalAttributes is true.
     */
    private void logClickEvent(String event, String clickedThing, String clickIntent, boolean additionalAttributes) {
        Map<String, String> attrs = getAttributes();
        if (additionalAttributes) {
            attrs.putAll(getAdditionalAttributes());
        }
        ImmutableMap<EventProperty, String> metadata = ImmutableMap.of(EventProperty.CLICKED_THING, clickedThing, EventProperty.CLICK_INTENT, clickIntent);
        eventLogger.logClickEvent(String.format("%s.%s", ANALYTICS_PAGE, event),
                ANALYTICS_PAGE,
                Optional.of(LoggableType.PACE_ACADEMY),
                Optional.of(attrs),
                Optional.of(metadata));
    }

    /**
     * Logs an ERROR event under the page prefix that always carries both the user attributes and
     * the time attributes. It serves both the default-time fetch failure and the sync failure.
     */
    private void logFailedCall(String event) {
        Map<String, String> attrs = getAttributes();
        attrs.putAll(getAdditionalAttributes());
        ImmutableMap<EventProperty, String> eidProperties = ImmutableMap.of(
                EventProperty.ERROR_MSG, "Failure to sync Pace Academy data",
                EventProperty.PAGE, ANALYTICS_PAGE);
        eventLogger.logEvent(String.format("%s.%s", ANALYTICS_PAGE, event),
                EventType.ERROR,
                Optional.of(LoggableType.PACE_ACADEMY),
                Optional.of(attrs),
                Optional.of(eidProperties));
    }

    /**
     * Sent only when a new user submits, and it carries the chosen baseline in seconds.
     */
    private void logJoinedEventExternal(double baselineTime) {
        EventNameAndProperties eventNameAndProperties = new ActionEventNameAndProperties.WtlrJoined(baselineTime);
        eventLogger.logEventExternal(eventNameAndProperties.getName(), eventNameAndProperties.getProperties());
    }

    private void logPageViewed(String pageName) {
        EventNameAndProperties eventNameAndProperties = new ViewEventNameAndProperties.Wtlr5kBaselineTimeScreenViewed(pageName);
        eventLogger.logEventExternal(eventNameAndProperties.getName(), eventNameAndProperties.getProperties());
    }

    /**
     * Called from the picker listener, which can fire many times as the user scrolls; the flag
     * limits this to one event.
     */
    private void logSwitchEvent() {
        if (!alreadyLoggedSwitchEvent) {
            alreadyLoggedSwitchEvent = true;
            logClickEvent("pace-switch", "adjustment-button", "adjust-pace", false);
        }
    }

    /**
     * Close, back, a successful submit and a failed submit all end here, so the activity always
     * finishes, after first starting the first screen for new users.
     */
    private void navigateAway() {
        // If new user, navigate to the first Pace Academy screen, else just close
        if (isNewUser) {
            startActivity(paceAcademyManager.navigateToFirstScreen(null, ANALYTICS_PAGE));
        }
        this.finish();
    }

    private void onCloseClicked() {
        logClickEvent("close-click",
                "close-button",
                (isNewUser ?
                        "cancel-joining-pace-academy" : "cancel-updating-pace"),
                true);
        this.navigateAway();
    }

    /**
     * The CTA click is logged before the network call, so the click is recorded even if the sync
     * fails.
     */
    private void onSubmitClicked() {
        logClickEvent("cta-click", "cta", (isNewUser ? "join-pace-academy" : "update-pace"), true);
        if (isNewUser) { logJoinedEventExternal(baseline5kTime); }

        // Disabling the button and showing the loader stop a second submit while the sync runs.
        // Neither is reversed, because both outcomes finish the activity.
        binding.enterPaceButton.setEnabled(false);
        showAnimation();

        // Runs the sync on an IO thread and delivers its result on the main thread.
        // doAfterTerminate hides the loader after either outcome, and both the success path and
        // the error path leave the screen.
        syncDisposable = paceAcademyManager.syncDateToServers(baseline5kTime)
                .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doAfterTerminate(this::hideAnimation)
                    .subscribe(() -> { this.navigateAway(); }, error -> {
                        LogUtil.e(TAG, "Pace Academy data pull error", error);
                        this.syncCallFailed();
                    });
    }

    private void setupClickListeners() {
        binding.closeButton.setOnClickListener(view -> onCloseClicked());
        binding.enterPaceButton.setOnClickListener(view -> onSubmitClicked());
    }

    private void showAnimation() {
        binding.loadingAnimation.loadingAnimation.setVisibility(View.VISIBLE);
    }

    /**
     * A failed sync still leaves the screen: the failure is logged and shown in a toast, then
     * navigateAway runs as it does on success.
     */
    private void syncCallFailed() {
        logFailedCall("sync-error");
        Toast.makeText(TargetPaceSelectionActivity.this, getString(R.string.pa_paceselection_error), Toast.LENGTH_LONG).show();
        navigateAway();
    }

    private void update5KPace() {
        // Divides the 5K time by the race length in the display unit: 5 km, or 3.1068559611866697
        // miles (5 km in miles). For 1500 seconds this gives 300 s per km (5:00) or about 483 s
        // per mile (about 8:03).
        double pace = useMetric ? (baseline5kTime / 5.0) : (baseline5kTime / 3.1068559611866697);
        String units = useMetric ? getString(R.string.global_min_per_km) : getString(R.string.global_min_per_mi);
        binding.paceDisplay.setText(getString(R.string.pa_paceselection_avgpace, new PartitionedTime(new Time(pace, Time.TimeUnits.SECONDS)).toString(), units));
    }

    /**
     * The back press is logged like the close button, but with "back-button" as the clicked thing,
     * and then takes the same exit.
     */
    @Override
    protected void customOnBackPressed() {
        logClickEvent("close-click",
                "back-button",
                (isNewUser ? "cancel-joining-pace-academy" : "cancel-updating-pace"),
                true);
        navigateAway();
    }

    @Override
    public Optional<LoggableType> getLoggableType() {
        return Optional.of(LoggableType.PACE_ACADEMY);
    }

    @Override
    public Optional<String> getViewEventName() {
        return Optional.of(ANALYTICS_PAGE);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Activity_EdgeToEdgeKt.enableEdgeToEdgeSupport(this, false);
        binding = ActivityTargetPaceBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupClickListeners();

        // update the title to bold typeface
        binding.title.setTypeface(binding.title.getTypeface(), Typeface.BOLD);

        //adding a reference to paceAcademyManger with in Target Pace Selection Activity
        paceAcademyManager = PaceAcademyManager.getInstance(this);
        eventLogger = EventLoggerFactory.getEventLogger();
        // Must run after the manager is assigned, because the branch below and the analytics
        // attributes both depend on this value.
        isNewUser = !paceAcademyManager.hasUserJoined();

        // Check if user is new
        if (!isNewUser) { // update 5K flow
            binding.title.setText(getText(R.string.pa_paceselection_title));
            binding.subtitle.setText("");
            binding.enterPaceButton.setText(R.string.pa_paceselection_save);
            logPageViewed("Update 5k Time");
        } else { // join flow
            logPageViewed("Plan Onboarding");
        }

        RKPreferenceManager preferenceManager = RKPreferenceManager.getInstance(this);
        // Read before any update5KPace call, so the first pace label already uses the right unit.
        useMetric = preferenceManager.getMetricUnits();

        // Log analytics attributes
        Map<String, String> attributes = getAttributes();
        // Copies the user attributes into the base activity's analytics attributes, which is why
        // the manager and isNewUser must be set above.
        for (String k : attributes.keySet()) {
            putAnalyticsAttribute(k, attributes.get(k));
        }

        pickerView = binding.durationPicker;
        // The picker works in seconds: 780 to 4260, which is 13:00 to 71:00.
        pickerView.setMinSeconds((int) (13 * 60.0));    // min 13 minutes
        pickerView.setMaxSeconds((int) (71 * 60.0));    // max of 71 minutes
        pickerView.setTextColor(R.color.foundationLightest);

        // Each change records the first adjustment for analytics, then stores the new value in
        // seconds and refreshes the pace label.
        pickerView.setOnMinuteSecondPickerChangedListener(value -> {
            logSwitchEvent();
            baseline5kTime = value;
            update5KPace();
        });

        // See if we have a baseline 5K time already
        Optional<Double> existingBaseline = paceAcademyManager.getUsersBaseline5kTime();
        // When a stored baseline exists, baseline and original both start from it, so time-changed
        // stays "false" until the picker moves.
        if (existingBaseline.isPresent()) {
            // Display their existing time
            baseline5kTime = existingBaseline.get();
            original5kTime = baseline5kTime;
            pickerView.setSelectedTime(baseline5kTime);
            update5KPace();
        } else {
            // Fetch default baseline time
            showAnimation();

            // The picker has no value until this returns, so the loader stays visible. The result
            // is handled on the main thread because it updates views.
            dataDisposable = paceAcademyManager.getDefault5kTime()
                    .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(res -> {
                                hideAnimation();
                                baseline5kTime = res;
                                original5kTime = res;
                                pickerView.setSelectedTime(baseline5kTime);
                                pickerView.updateLabels();
                                update5KPace();
                            }, error -> {
                                LogUtil.e(TAG, "Pace Academy data pull error", error);
                                hideAnimation();
                                // On error the manager's placeholder time is used so the screen
                                // stays usable, and the failure is logged as "data-error".
                                baseline5kTime = paceAcademyManager.getPlaceholder5kTime();
                                original5kTime = baseline5kTime;
                                pickerView.setSelectedTime(baseline5kTime);
                                pickerView.updateLabels();
                                update5KPace();
                                logFailedCall("data-error");
                            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing pending subscriptions stops their callbacks from touching views or navigating
        // after the activity is destroyed.
        if (syncDisposable != null && !syncDisposable.isDisposed()) {
            syncDisposable.dispose();
        }
        if (dataDisposable != null && !dataDisposable.isDisposed()) {
            dataDisposable.dispose();
        }
    }
}
