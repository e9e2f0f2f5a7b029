/*
 * Lets the user pick a target 5K finishing time in seconds with a minute-and-second picker, shows
 * the matching average pace per kilometre or mile, and saves the chosen time to the server.
 * onCreate works out whether the user has already joined, then seeds the picker from the stored
 * baseline time or from a background fetch of a default, falling back to a local placeholder.
 * Picker changes update baseline5kTime and the pace text. Submit syncs that value on an IO thread
 * and leaves the screen whether it succeeds or fails. The analytics calls share attributes built
 * from isNewUser and the two times, and onDestroy disposes of both pending subscriptions.
 */
package com.ixmevel.callevel.paceAcademy;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.ixmevel.callevel.core.measurement.PartitionedTime;
import com.ixmevel.callevel.core.measurement.Time;
import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.analytics.EventType;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.R;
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

    private ActivityTargetPaceBinding binding;
    private static final String TAG = "TargetPaceSelectionActivity";
    private PaceAcademyManager paceAcademyManager;
    private EventLogger eventLogger;
    private MinuteAndSecondPicker pickerView;
    /**
     * Starting time in seconds, either stored or default; it stays fixed after setup, while
     * baseline5kTime follows the picker, and the two are compared for the "time-changed"
     * attribute.
     */
    private double original5kTime = 0;
    private double baseline5kTime = 0;
    private boolean useMetric = false;
    private boolean isNewUser = true;
    private Disposable syncDisposable = null;
    private Disposable dataDisposable = null;
    /**
     * The picker listener fires on every change, so this flag limits the pace-switch click event
     * to one per activity instance.
     */
    private boolean alreadyLoggedSwitchEvent = false;

    private final String ANALYTICS_PAGE = "app.pace-academy.pace-selection";
    private final String ANALYTICS_TRUE = "true";
    private final String ANALYTICS_FALSE = "false";
    
    private Map<String, String> getAdditionalAttributes() {
        Map<String, String> map = new HashMap<>();
        // Times are kept in seconds and reported in minutes as double strings, e.g. 1800 s gives
        // "30.0".
        map.put("original-time", original5kTime / 60.0 + "");
        map.put("final-time", baseline5kTime / 60.0 + "");
        // Exact double comparison, so any picker value other than the starting one reports "true".
        map.put("time-changed", original5kTime == baseline5kTime ? ANALYTICS_FALSE : ANALYTICS_TRUE);
        return map;
    }
    
    private Map<String, String> getAttributes() {
        Map<String, String> map = new HashMap<>();
        // "already-joined" is the inverse of isNewUser, so a returning user reports "true".
        map.put("already-joined", isNewUser ? ANALYTICS_FALSE : ANALYTICS_TRUE);
        map.put("referrer", paceAcademyManager.getReferrer());
        return map;
    }
    
    private void hideAnimation() {
        binding.loadingAnimation.loadingAnimation.setVisibility(View.INVISIBLE);
    }
    
    /**
     * clickIntent becomes the suffix of the event name, e.g.
     * "app.pace-academy.pace-selection.cta-click", while clickResult is stored under the
     * CLICK_INTENT property.
     */
    private void logClickEvent(String clickIntent, String clickLocation, String clickResult, boolean includeAdditionalAttributes) {
        Map<String, String> attributes = getAttributes();
        if (includeAdditionalAttributes) {
            attributes.putAll(getAdditionalAttributes());
        }
        ImmutableMap<EventProperty, String> properties = ImmutableMap.of(
            EventProperty.CLICKED_THING, clickLocation,
            EventProperty.CLICK_INTENT, clickResult
        );
        eventLogger.logClickEvent(String.format("%s.%s", ANALYTICS_PAGE, clickIntent), ANALYTICS_PAGE, Optional.of(LoggableType.PACE_ACADEMY), Optional.of(attributes), Optional.of(properties));
    }
    
    /**
     * Error events always carry both attribute sets; errorType is "sync-error" or "data-error" and
     * becomes the event name suffix.
     */
    private void logFailedCall(String errorType) {
        Map<String, String> attributes = getAttributes();
        attributes.putAll(getAdditionalAttributes());
        ImmutableMap<EventProperty, String> properties = ImmutableMap.of(
                EventProperty.ERROR_MSG, "Failure to sync Pace Academy data",
                EventProperty.PAGE, ANALYTICS_PAGE
        );
        eventLogger.logEvent(String.format("%s.%s", ANALYTICS_PAGE, errorType), EventType.ERROR, Optional.of(LoggableType.PACE_ACADEMY), Optional.of(attributes), Optional.of(properties));
    }
    
    private void logSwitchEvent() {
        if (!alreadyLoggedSwitchEvent) {
            alreadyLoggedSwitchEvent = true;
            logClickEvent("pace-switch", "adjustment-button", "adjust-pace", false);
        }
    }
    
    /**
     * New users are sent on to the first Pace Academy screen before this activity finishes.
     * Returning users only have this activity closed.
     */
    private void navigateAway() {
        if (isNewUser) {
            startActivity(paceAcademyManager.navigateToFirstScreen(null, ANALYTICS_PAGE));
        }
        finish();
    }

    private void onCloseClicked() {
        logClickEvent("close-click", "close-button", isNewUser ? "cancel-joining-pace-academy" : "cancel-updating-pace", true);
        navigateAway();
    }
    
    private void onSubmitClicked() {
        logClickEvent("cta-click", "cta", isNewUser ? "join-pace-academy" : "update-pace", true);
        // The button is disabled so repeated taps cannot start a second sync. It is never
        // re-enabled because both the success and error paths call navigateAway.
        binding.enterPaceButton.setEnabled(false);
        showAnimation();
        syncDisposable = paceAcademyManager.syncDateToServers(baseline5kTime)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doAfterTerminate(() -> {
                // Because it comes after observeOn, this runs on the main thread once the success
                // or error callback has run, so the spinner is hidden in both cases.
                hideAnimation();
            })
            .subscribe(() -> {
                navigateAway();
            }, error -> {
                LogUtil.e(TAG, "Pace Academy data pull error", error);
                syncCallFailed();
            });
    }
    
    private void setupClickListeners() {
        binding.closeButton.setOnClickListener((View view) -> {
            onCloseClicked();
        });
    
        binding.enterPaceButton.setOnClickListener((View view) -> {
            onSubmitClicked();
        });
    }
    
    private void showAnimation() {
        binding.loadingAnimation.loadingAnimation.setVisibility(View.VISIBLE);
    }
    
    /**
     * A failed sync is logged, shown as a long toast, and then leaves the screen exactly as a
     * close would.
     */
    private void syncCallFailed() {
        logFailedCall("sync-error");
        Toast.makeText(TargetPaceSelectionActivity.this, getString(R.string.pa_paceselection_error), Toast.LENGTH_LONG).show();
        navigateAway();
    }

    /**
     * Divides the 5K time by the distance in the chosen unit. For example, 1800 s gives 360 s per
     * km (6:00) or about 579 s per mile (a little under 9:40).
     */
    private void update5KPace() {
        double pacePerUnit;
        String units;
        if (useMetric) {
            // 5 km per 5K
            pacePerUnit = baseline5kTime / 5.0;
            units = getString(R.string.global_min_per_km);
        } else {
            // miles per 5K
            pacePerUnit = baseline5kTime / 3.1068559611866697;
            units = getString(R.string.global_min_per_mi);
        }
    
        // The per-unit seconds are wrapped as a Time and split into parts for the formatted
        // display string.
        PartitionedTime time = new PartitionedTime(new Time(pacePerUnit, Time.TimeUnits.SECONDS));
        binding.paceDisplay.setText(getString(R.string.pa_paceselection_avgpace, time.toString(), units));
    }

    @Override
    public Optional<String> getViewEventName() {
        return Optional.of(ANALYTICS_PAGE);
    }
    
    @Override
    public Optional<LoggableType> getLoggableType() {
        return Optional.of(LoggableType.PACE_ACADEMY);
    }

    @Override
    public void onBackPressed() {
        // Back is logged like the close button but with "back-button" as the clicked thing, and it
        // then leaves the screen the same way.
        logClickEvent("close-click", "back-button", isNewUser ? "cancel-joining-pace-academy" : "cancel-updating-pace", true);
        navigateAway();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        binding = ActivityTargetPaceBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupClickListeners();
        binding.title.setTypeface(binding.title.getTypeface(), Typeface.BOLD);
    
        // The manager must be set before isNewUser and getAttributes below, since both read from
        // it.
        paceAcademyManager = PaceAcademyManager.getInstance(this);
        eventLogger = EventLoggerFactory.INSTANCE.getEventLogger();
    
        // This must be computed before getAttributes runs, otherwise "already-joined" would use
        // the field's default of true for isNewUser.
        isNewUser = !paceAcademyManager.hasUserJoined();
    
        // Returning users get an update-style title, an empty subtitle and a save label. New users
        // keep the layout's defaults.
        if (!isNewUser) {
            binding.title.setText(getText(R.string.pa_paceselection_title));
            binding.subtitle.setText("");
            binding.enterPaceButton.setText(R.string.pa_paceselection_save);
        }

        useMetric = RKPreferenceManager.getInstance(this).getMetricUnits();
        
        // The base attributes are also registered with the activity through putAnalyticsAttribute,
        // one key at a time.
        Map<String, String> analyticsAttributes = getAttributes();
        for (String key : analyticsAttributes.keySet()) {
            putAnalyticsAttribute(key, analyticsAttributes.get(key));
        }
        
        pickerView = binding.durationPicker;
    
        // Together with the next line, this limits the picker to 780–4260 seconds.
        pickerView.setMinSeconds(13 * 60);  // 13 minutes
        pickerView.setMaxSeconds(71 * 60);  // 71 minutes
        pickerView.setTextColor(R.color.foregroundColor);

        // The listener receives seconds. It logs the first switch, stores the value and refreshes
        // the pace text.
        pickerView.setOnMinuteSecondPickerChangedListener((seconds) -> {
            logSwitchEvent();
            baseline5kTime = seconds;
            update5KPace();
        });
    
        if (paceAcademyManager.getUsersBaseline5kTime().isPresent()) {
            //User already has a 5K time reported to us
            this.original5kTime = paceAcademyManager.getUsersBaseline5kTime().get();
            baseline5kTime = original5kTime;
            pickerView.setSelectedTime(baseline5kTime);
            update5KPace();
        } else {
            //No 5K time reported, get the default time from the server
            showAnimation();
            // Until this fetch settles, both times stay 0 and the loading animation stays visible.
            dataDisposable = paceAcademyManager.getDefault5kTime()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Double defaultTime) -> {
                    hideAnimation();
                    baseline5kTime = defaultTime;
                    original5kTime = defaultTime;
                    pickerView.setSelectedTime(baseline5kTime);
                    pickerView.updateLabels();
                    update5KPace();
                }, error -> {
                    LogUtil.e(TAG, "Pace Academy data pull error", error);
                    hideAnimation();
                    // On failure a local placeholder keeps the screen usable. The error is logged
                    // after the times are set, so the event carries the placeholder values.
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
        // Both subscriptions are disposed here so that late callbacks do not touch views or
        // navigate after the activity is destroyed.
        if (syncDisposable != null && !syncDisposable.isDisposed()) {
            syncDisposable.dispose();
        }
        if (dataDisposable != null && !dataDisposable.isDisposed()) {
            dataDisposable.dispose();
        }
    }
}
