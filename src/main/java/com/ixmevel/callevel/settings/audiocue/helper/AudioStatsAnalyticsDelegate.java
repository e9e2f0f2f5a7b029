/*
 * Collects analytics for the audio stats settings screen. Each on...Clicked handler sets a tapped
 * flag and logs two events: a click event with fixed required properties plus one setting-specific
 * property, and an activity-setting-pressed event. populateAnalyticsAttributes later writes every
 * flag together with the current state of each setting to the host SettingsActivity. Setting
 * states are read from the fragment's public preference fields and translated to their US-locale
 * entry text, so logged values do not depend on the device language.
 */
package com.ixmevel.callevel.settings.audiocue.helper;

import android.content.Context;
import android.content.res.Configuration;

import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties;
import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory;
import com.ixmevel.callevel.settings.SettingsActivity;
import com.ixmevel.callevel.settings.audiocue.AudioStatsSettingsFragment;
import com.ixmevel.callevel.trips.audiocue.settings.AudioCueSettings;
import com.ixmevel.callevel.ui.R;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AudioStatsAnalyticsDelegate {
    /**
     * Tapped flags start false, are only ever set to true, and stay true for the life of this
     * delegate, so a pause reports any tap since the fragment was created.
     */
    protected boolean statsToggleTapped = false;
    protected boolean voiceTapped = false;
    protected boolean timeTriggerTapped = false;
    protected boolean distanceTriggerTapped = false;
    protected boolean statsTapped = false;
    private static final String PAGE_NAME = "app.settings.audio";

    private final AudioCueSettings audioCueSettings;
    private final EventLogger eventLogger;
    private final AudioStatsSettingsFragment fragment;

    protected AudioStatsAnalyticsDelegate(
            final AudioStatsSettingsFragment fragment,
            final AudioCueSettings audioCueSettings,
            final EventLogger eventLogger
    ) {
        this.fragment = fragment;
        this.audioCueSettings = audioCueSettings;
        this.eventLogger = eventLogger;
    }

    /**
     * A null settingChanged is passed for every setting except the toggle, which sends its new
     * checked state.
     */
    private void logActivitySettingClicked(final String settingName, final Boolean settingChanged) {
        ActionEventNameAndProperties.ActivitySettingPressed activitySettingPressed =
                new ActionEventNameAndProperties.ActivitySettingPressed(settingName, settingChanged);
        eventLogger.logEventExternal(activitySettingPressed.getName(), activitySettingPressed.getProperties());
    }

    public static class AudioStatsAnalyticsDelegateFactory {
        /**
         * Needs the fragment to be attached, since requireContext throws otherwise; the fragment
         * calls this at the end of its onCreate.
         */
        public static AudioStatsAnalyticsDelegate create(final AudioStatsSettingsFragment fragment) {
            final Context context = fragment.requireContext();
            EventLogger eventLogger = EventLoggerFactory.getEventLogger();
            return new AudioStatsAnalyticsDelegate(fragment, AudioCueSettings.newInstance(context), eventLogger);
        }
    }

    private String getAnalyticsString(final int resourceId, final int index) {
        // A negative index yields null instead of an array lookup.
        if (index < 0) {
            return null;
        }

        final android.content.res.Resources currentResources = fragment.getResources();
        final android.content.res.AssetManager assets = currentResources.getAssets();
        final android.util.DisplayMetrics metrics = currentResources.getDisplayMetrics();
        // Copies the configuration so that switching to Locale.US does not alter the configuration
        // object held by the current resources.
        final android.content.res.Configuration currentConfig = new Configuration(currentResources.getConfiguration());
        currentConfig.setLocale(Locale.US);

        // Built on the same AssetManager as the app resources, so the string array below is
        // resolved for the US locale.
        final android.content.res.Resources tempResources = new android.content.res.Resources(assets, metrics, currentConfig);
        // Throws ArrayIndexOutOfBoundsException when index is at or past the array's length.
        final String returnValue = tempResources.getStringArray(resourceId)[index];

        // Creating resources with the original configuration switches the shared assets
        //  back to the current locale.
        new android.content.res.Resources(assets, metrics, currentResources.getConfiguration());

        return returnValue;
    }

    /**
     * Pairs keys and values by position; a repeated key keeps the last value given for it.
     */
    protected Map<CharSequence, CharSequence> generateHashMap(String[] forKeys, String[] forValues) {
        final Map<CharSequence, CharSequence> map = new HashMap<>();
        // Loops over forValues, so forKeys must be at least as long or the indexing throws.
        for (int i = 0; i < forValues.length; i++) {
            map.put(forKeys[i], forValues[i]);
        }
        return map;
    }

    // Maps a stored preference value to its entry as shown in the US locale.
    private String getAnalyticsString(final int entryValuesResourceId, final int entriesResourceId, final CharSequence value, final Context context) {
        // A null preference value yields null without touching resources.
        if (value == null) {
            return null;
        }

        final Configuration currentConfig = context.getResources().getConfiguration();
        final Configuration nonDefaultConfig = new Configuration(currentConfig);
        nonDefaultConfig.setLocale(Locale.US);
        // createConfigurationContext gives a separate context with US-locale resources, leaving
        // the caller's context and its resources unchanged.
        final Context nonDefaultLocaleContext = context.createConfigurationContext(nonDefaultConfig);
        final android.content.res.Resources resources = nonDefaultLocaleContext.getResources();

        final Map<CharSequence, CharSequence> map =
                generateHashMap(
                        resources.getStringArray(entryValuesResourceId),
                        resources.getStringArray(entriesResourceId)
                );

        // For example, with values {"0","5"} and entries {"Off","5 min"}, the value "5" maps to "5
        // min", while an unlisted "7" gives an empty string.
        return map.get(value) != null ? map.get(value).toString() : "";
    }

    /**
     * Looks up the voice preference's summary text among the voice value keys; that summary is set
     * by the fragment from the filtered voice entries.
     */
    protected String getAnalyticsAudioCueVoice() {
        return getAnalyticsString(
                R.array.audioCueSetPreferenceValues,
                R.array.settings_audioCueSetEntries,
                fragment.audioCueSet.getSummary(),
                fragment.getActivity()
        );
    }

    /**
     * Reads the stored distance value, not the unit-formatted entry the fragment shows, so the
     * US-locale entry from resources is what gets logged.
     */
    protected String getAnalyticsDistanceTrigger() {
        return getAnalyticsString(
                R.array.distanceTriggerTypeValues,
                R.array.settings_distanceTriggerTypeEntries,
                fragment.distanceTriggerPreference.getValue(),
                fragment.requireActivity()
        );
    }

    /**
     * Same lookup as the distance trigger, using the time trigger value and arrays.
     */
    protected String getAnalyticsTimeTrigger() {
        return getAnalyticsString(
                R.array.timeTriggerTypeValues,
                R.array.settings_timeTriggerTypeEntries,
                fragment.timeTriggerPreference.getValue(),
                fragment.getActivity()
        );
    }

    private void logAudioDistanceTriggerClickEvent() {
        logClickEvent(
                "Audio Distance Trigger",                                     // ClickEventName
                "Audio Distance Trigger",                                     // ClickedThing
                "Selecting intervals at which audio stats should be heard",   // ClickIntent
                ImmutableMap.of(
                        "Audio Distance Trigger Selected",
                        getAnalyticsDistanceTrigger()
                )
        );
    }

    /**
     * Logs the current audio cue selection list, built from AudioCueSettings, as the selected
     * stats.
     */
    private void logAudioStatsClickEvent(Context context) {
        logClickEvent(
                "Audio Stats",        // ClickEventName
                "Audio Stats",        // ClickedThing
                "Select audio stats", // ClickIntent
                ImmutableMap.of(
                        "Audio Stats Selected",
                        AudioCueSelectionListProvider.getAudioCueSelectionList(context, audioCueSettings)
                )
        );
    }

    /**
     * Logs the new state as the string "true" or "false".
     */
    private void logAudioStatsToggleClickEvent(boolean isChecked) {
        logClickEvent(
                "Audio Stats Toggle",                  // ClickEventName
                "Audio Stats Toggle",                  // ClickedThing
                "Enabling/Disabling all audio stats",  // ClickIntent
                ImmutableMap.of(
                        "Audio Stats Toggle",
                        String.valueOf(isChecked)
                )
        );
    }

    private void logAudioTimeTriggerClickEvent() {
        logClickEvent(
                "Audio Time Trigger",                       // ClickEventName
                "Audio Time Trigger",                       // ClickedThing
                "Selecting how often to hear audio cues",   // ClickIntent
                ImmutableMap.of(
                        "Audio Time Trigger Selected",
                        getAnalyticsTimeTrigger()
                )
        );
    }

    private void logAudioVoiceClickEvent() {
        logClickEvent(
                "Audio Voice",      // ClickEventName
                "Audio Voice",      // ClickedThing
                "Choosing a Voice", // ClickIntent
                ImmutableMap.of(
                        "Audio Voice Selected",
                        getAnalyticsAudioCueVoice()
                )
        );
    }

    /**
     * Builds the seven required properties, identical for every click on this page apart from the
     * clicked thing and click intent, and passes them with the caller's setting-specific
     * properties to the event logger.
     */
    private void logClickEvent(
            final String clickEventName,
            final String clickedThing,
            final String clickIntent,
            final Map<String, String> loggingProperties
    ) {
        final Map<EventProperty, String> requiredProperties = new HashMap<>();
        requiredProperties.put(EventProperty.EVENT_TYPE, "Click");
        requiredProperties.put(EventProperty.PAGE, PAGE_NAME);
        requiredProperties.put(EventProperty.LOGGABLE_TYPE, LoggableType.SETTINGS.name());
        requiredProperties.put(EventProperty.LOGGABLE_ID, "none");
        requiredProperties.put(EventProperty.CLICKED_THING, clickedThing);
        requiredProperties.put(EventProperty.CLICK_INTENT, clickIntent);
        requiredProperties.put(EventProperty.CLICK_SOURCE, PAGE_NAME);

        // The page name serves as both the event's page and its click source, and the loggable
        // type here is always SETTINGS.
        eventLogger.logClickEvent(
                clickEventName,
                PAGE_NAME,
                Optional.of(LoggableType.SETTINGS),
                Optional.of(loggingProperties),
                Optional.of(requiredProperties)
        );
    }

    /**
     * Throws ClassCastException unless the fragment is hosted by a SettingsActivity.
     */
    private void putAnalyticsAttribute(final String key, final String value) {
        ((SettingsActivity) fragment.requireActivity()).putAnalyticsAttribute(key, value);
    }

    public void onDistanceTriggerClicked() {
        distanceTriggerTapped = true;
        logAudioDistanceTriggerClickEvent();
        // Time and distance trigger taps share the activity-setting name "How Often?", so only the
        // click events tell them apart.
        logActivitySettingClicked("How Often?", null);
    }

    public void onStatsClicked(Context context) {
        statsTapped = true;
        logAudioStatsClickEvent(context);
        logActivitySettingClicked("Which Stats?", null);
    }

    public void onStatsToggleClicked(boolean isChecked) {
        statsToggleTapped = true;
        logAudioStatsToggleClickEvent(isChecked);
        logActivitySettingClicked("Enable Audio Stats", isChecked);
    }

    public void onTimeTriggerClicked() {
        timeTriggerTapped = true;
        logAudioTimeTriggerClickEvent();
        logActivitySettingClicked("How Often?", null);
    }

    public void onVoiceClicked() {
        voiceTapped = true;
        logAudioVoiceClickEvent();
        logActivitySettingClicked("Audio Cue Voice", null);
    }

    /**
     * Writes five tapped/state pairs, ten attributes in all; states are read at call time, so they
     * reflect changes made while the screen was open.
     */
    public void populateAnalyticsAttributes(Context context) {
        putAnalyticsAttribute("Audio-Stats-Toggle-Tapped", String.valueOf(statsToggleTapped));
        // Written as "Enabled" or "Disabled" from the switch's current checked value.
        putAnalyticsAttribute("Audio-Stats-Toggle-State", fragment.audioCueEnabledPreference.isChecked() ? "Enabled" : "Disabled");

        putAnalyticsAttribute("Audio-Voice-Tapped", String.valueOf(voiceTapped));
        putAnalyticsAttribute("Audio-Voice-State", getAnalyticsAudioCueVoice());

        putAnalyticsAttribute("Audio-Time-Trigger-Tapped", String.valueOf(timeTriggerTapped));
        putAnalyticsAttribute("Audio-Time-Trigger-State", getAnalyticsTimeTrigger());

        putAnalyticsAttribute("Audio-Distance-Trigger-Tapped", String.valueOf(distanceTriggerTapped));
        putAnalyticsAttribute("Audio-Distance-Trigger-State", getAnalyticsDistanceTrigger());

        putAnalyticsAttribute("Audio-Stats-Tapped", String.valueOf(statsTapped));
        // Uses the same selection list that logAudioStatsClickEvent logs.
        putAnalyticsAttribute(
                "Audio-Stats-State",
                AudioCueSelectionListProvider.getAudioCueSelectionList(context, audioCueSettings)
        );
    }
}
