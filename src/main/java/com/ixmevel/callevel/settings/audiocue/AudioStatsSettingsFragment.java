/*
 * Audio stats settings screen. On creation it logs a screen-viewed event, looks up the preferences
 * defined in the XML that onCreatePreferences loads, fills in summaries and distance labels, and
 * attaches listeners that forward taps and toggles to an AudioStatsAnalyticsDelegate. The delegate
 * reads this fragment's public preference fields, so those fields must be set before any listener
 * fires or onPause runs. Each resume refreshes the voice summary, and each pause hands the
 * collected analytics attributes to the host activity.
 */
package com.ixmevel.callevel.settings.audiocue;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.Preference;
import androidx.preference.SwitchPreferenceCompat;

import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory;
import com.ixmevel.callevel.preference.utils.RKListPreference;
import com.ixmevel.callevel.settings.activity.audioCueVoice.AudioCueVoiceListFilterer;
import com.ixmevel.callevel.settings.audiocue.helper.AudioStatsAnalyticsDelegate;
import com.ixmevel.callevel.settings.audiocue.helper.DistanceUnitsHelper;
import com.ixmevel.callevel.settings.audiocue.helper.ViewHelperForAndroidM;
import com.ixmevel.callevel.ui.R;
import com.ixmevel.callevel.ui.base.BasePreferenceFragment;
import com.google.common.base.Optional;

public class AudioStatsSettingsFragment extends BasePreferenceFragment {
    /**
     * Argument key read in onCreate to tag the screen-viewed event with where the user came from.
     */
    private static final String ORIGIN_FROM = "originFrom";

    public static final String LAUNCH_IDENTIFER_NAME = "AudioStatsSettingsFragment";
    private static final String TAG = "AudioStatsSettingsFragment";
    /**
     * Public so AudioStatsAnalyticsDelegate can read their current values and summaries when
     * logging.
     */
    public RKListPreference timeTriggerPreference, distanceTriggerPreference;
    public Preference audioCueSet;
    public SwitchPreferenceCompat audioCueEnabledPreference;

    private static final String ANALYTICS_VIEW_NAME = "app.settings.audio";
    private AudioStatsAnalyticsDelegate analyticsDelegate;

    private void logAudioStatsViewed(String originFrom) {
        ViewEventNameAndProperties.AudioStatsScreenViewedAndroid audioStatsScreenViewedAndroid =
                new ViewEventNameAndProperties.AudioStatsScreenViewedAndroid(originFrom);
        EventLoggerFactory.getEventLogger()
                .logEventExternal(audioStatsScreenViewedAndroid.getName(), audioStatsScreenViewedAndroid.getProperties());
    }

    /**
     * Creates a new Fragment instance for displaying this screen.
     *
     * @return A new AudioStatsSettingsFragment instance.
     */
    public static AudioStatsSettingsFragment newInstance() {
        return new AudioStatsSettingsFragment();
    }

    // Shows the currently selected audio cue voice as the summary of the voice preference.
    @SuppressWarnings("deprecation")
    private void resetEntriesIfEnglishUserAndUpdateSummary() {
        // The summary is the entry at the filter result's selected index, so both must come from
        // the same filter call.
        final AudioCueVoiceListFilterer.Result result = AudioCueVoiceListFilterer.newInstance(requireContext()).filter();
        audioCueSet.setSummary((CharSequence) result.getEntries().get(result.getSelectedIndex()));
    }

    @Override
    public Optional<LoggableType> getLoggableType() {
        return Optional.of(LoggableType.SETTINGS);
    }

    @Override
    public Optional<String> getViewEventName() {
        return Optional.of(ANALYTICS_VIEW_NAME);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments the origin defaults to the settings-menu label; if arguments exist but
        // lack the key, getString yields null and null is what gets logged.
        final String originFrom = getArguments() != null ? getArguments().getString(ORIGIN_FROM) : "via Activity Settings menu";
        logAudioStatsViewed(originFrom);
        DistanceUnitsHelper distanceUnitsHelper = new DistanceUnitsHelper();

        audioCueEnabledPreference = findPreference(getString(R.string.audioCueEnabledKey));

        timeTriggerPreference = findPreference(getResources().getString(R.string.timeTriggerTypeKey));
        if (timeTriggerPreference != null) {
            // Falls back to the text "0" when the preference has no entry for its current value.
            timeTriggerPreference.setSummary((timeTriggerPreference.
                    getEntry() != null ? timeTriggerPreference.getEntry().toString() : "0"));
            timeTriggerPreference.setOnPreferenceClickListener(preference -> {
                analyticsDelegate.onTimeTriggerClicked();

                return true;
            });
        }

        distanceTriggerPreference = findPreference(getResources().getString(R.string.distanceTriggerTypeKey));
        if (distanceTriggerPreference != null) {
            // Entries are replaced with unit-aware labels (kilometer abbreviation or mile plural,
            // with the "0" value keeping the first default entry) before the summary below is read
            // from them, so the summary shows the same units.
            distanceTriggerPreference.setEntries(distanceUnitsHelper
                    .updateDistanceUnits(rkPreferenceManager.getMetricUnits(), getResources()));
            distanceTriggerPreference.setSummary((distanceTriggerPreference.
                    getEntry() != null ? distanceTriggerPreference.getEntry().toString() : "0"));
            distanceTriggerPreference.setOnPreferenceClickListener(preference -> {
                analyticsDelegate.onDistanceTriggerClicked();

                return true;
            });
        }

        Preference stats = findPreference(getResources().getString(R.string.audioPreferenceListScreenKey));
        if (stats != null) {
            stats.setOnPreferenceClickListener(preference -> {
                analyticsDelegate.onStatsClicked(getContext());

                // Returning false, here and in the voice listener, leaves the click to the default
                // preference handling, so any navigation set on the preference still runs after
                // logging.
                return false;
            });
        }

        // Called before the new value is stored; returning true lets the toggle's new state be
        // saved.
        audioCueEnabledPreference.setOnPreferenceChangeListener((preference, newValue) -> {
                    analyticsDelegate.onStatsToggleClicked((Boolean) newValue);

                    return true;
                }
        );

        audioCueSet = findPreference(getString(R.string.audioCueSetPreferenceKey));
        // Set right after the lookup so the voice row shows the current choice on first display.
        resetEntriesIfEnglishUserAndUpdateSummary();
        audioCueSet.setOnPreferenceClickListener(preference -> {
            analyticsDelegate.onVoiceClicked();

            return false;
        });

        // Created last; the listeners above only read this field when the user acts, by which time
        // it is set.
        analyticsDelegate = AudioStatsAnalyticsDelegate.AudioStatsAnalyticsDelegateFactory.create(this);
    }

    @Override
    public void onCreatePreferences(final Bundle savedInstanceState, final String rootKey) {
        // The XML comes from the pro module's R, while keys and titles in this class use the ui
        // module's R.
        setPreferencesFromResource(com.ixmevel.callevel.pro.R.xml.audio_stats_preferences, rootKey);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Requires an AppCompatActivity host; the title is only set when that activity has a
        // support action bar.
        ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.settings_audioPreferenceScreenTitle);
        }

        return view;
    }

    @Override
    public void onPause() {
        // Attributes are pushed before super.onPause, while the fragment is still attached,
        // because the delegate needs the host activity.
        analyticsDelegate.populateAnalyticsAttributes(getContext());
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Recomputed on every resume so the voice summary reflects the selection stored at that
        // moment.
        resetEntriesIfEnglishUserAndUpdateSummary();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewHelperForAndroidM.help(view, getResources());
    }
}
