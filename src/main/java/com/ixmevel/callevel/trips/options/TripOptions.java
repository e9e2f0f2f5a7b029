/*
 * Holds the on/off and hidden state of the trip screen options and decides which of them the
 * options dialog lists. The state lives on the TripOptionsEnum constants themselves, so every
 * TripOptions instance shares it and each constructor overwrites it, one from saved preferences
 * and the other from a Bundle made by toBundle. Toggles arrive by constant name through
 * enableTripOption, while the set...AndUpdatePreferences methods also write the new value to the
 * preference manager. getTripOptionsForDisplay and shouldReloadOptionsDialog work together, since
 * stopwatch mode changes which options are listed.
 */
package com.ixmevel.callevel.trips.options;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;

import androidx.core.content.res.ResourcesCompat;

import com.ixmevel.callevel.core.type.TrackingMode;
import com.ixmevel.callevel.core.extensions.ExtensionsKt;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.google.common.base.Optional;

import java.util.ArrayList;
import java.util.List;

public class TripOptions implements ITripOptions {

    /**
     * The Bundle constructor never reads this, so it may be null there; each preference-writing
     * setter checks for null before using it.
     */
    private RKPreferenceManager prefManager;
    /**
     * True when the chosen activity type can be live-tracked; only then is stopwatch mode offered
     * in the dialog.
     */
    private boolean supportsGpsMode;

    /**
     * Loads each enabled flag from stored preferences, with stopwatch mode on only when the stored
     * tracking mode is the stopwatch one. Hidden flags are not touched, so they keep whatever an
     * earlier instance or setter left.
     */
    public TripOptions(final RKPreferenceManager prefManager) {
        this.prefManager = prefManager;
        TripOptionsEnum.SATELLITE.setEnabled(prefManager.getSatelliteMap());
        TripOptionsEnum.STOPWATCH_MODE.setEnabled(prefManager.getTrackingMode() == TrackingMode.STOPWATCH_TRACKING_MODE);
        TripOptionsEnum.SHOW_CALORIES.setEnabled(prefManager.getShowingCalories());
        TripOptionsEnum.LANDSCAPE.setEnabled(prefManager.isLandscapeMode());
        TripOptionsEnum.AUDIO_CUE.setEnabled(prefManager.isAudioCueEnabled());
        TripOptionsEnum.NIGHT_MODE.setEnabled(prefManager.isNightMode());

        supportsGpsMode = ActivityType.activityTypeFromName(prefManager.getActivityType()).getIsLiveTrackable();
    }

    /**
     * Restores the state written by toBundle using the same keys, and a missing key reads as
     * false. The stopwatch hidden flag is not in the Bundle and keeps its current value.
     */
    public TripOptions(final RKPreferenceManager prefManager, final Bundle bundle) {
        this.prefManager = prefManager;
        TripOptionsEnum.LANDSCAPE.setEnabled(bundle.getBoolean("isLandscape"));
        TripOptionsEnum.SATELLITE.setEnabled(bundle.getBoolean("isSatelliteMap"));
        TripOptionsEnum.STOPWATCH_MODE.setEnabled(bundle.getBoolean("isStopwatchMode"));
        TripOptionsEnum.SHOW_CALORIES.setEnabled(bundle.getBoolean("isShowingCalories"));
        TripOptionsEnum.AUDIO_CUE.setEnabled(bundle.getBoolean("isAudioCueEnabled"));
        TripOptionsEnum.NIGHT_MODE.setEnabled(bundle.getBoolean("isNightModeEnabled"));
        TripOptionsEnum.AUDIO_CUE.setHidden(bundle.getBoolean("isAudioCueHidden",false));
        supportsGpsMode = bundle.getBoolean("supportsGpsMode");
    }

    @Override
    public void enableTripOption(final String enumOptionName, final boolean enabled) {
        // The name must match a constant exactly, for example "NIGHT_MODE".
        Optional<TripOptionsEnum> optionalOption = getEnumByEnumName(enumOptionName);

        if (optionalOption.isPresent()) {
            switch(optionalOption.get()) {
                case SATELLITE:
                    TripOptionsEnum.SATELLITE.setEnabled(enabled);
                    break;
                case STOPWATCH_MODE:
                    TripOptionsEnum.STOPWATCH_MODE.setEnabled(enabled);
                    break;
                case SHOW_CALORIES:
                    TripOptionsEnum.SHOW_CALORIES.setEnabled(enabled);
                    break;
                case LANDSCAPE:
                    TripOptionsEnum.LANDSCAPE.setEnabled(enabled);
                    break;
                case AUDIO_CUE:
                    TripOptionsEnum.AUDIO_CUE.setEnabled(enabled);
                    break;
                case NIGHT_MODE:
                    TripOptionsEnum.NIGHT_MODE.setEnabled(enabled);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Enum.valueOf throws IllegalArgumentException for a name matching no constant and
     * NullPointerException for null, so whenever this returns, the Optional holds a value.
     */
    public Optional<TripOptionsEnum> getEnumByEnumName(final String enumNameString) {
        return Optional.of(TripOptionsEnum.valueOf(enumNameString));
    }

    public boolean getLandscape() {
        return TripOptionsEnum.LANDSCAPE.isEnabled();
    }

    public boolean getNightMode() {
        return TripOptionsEnum.NIGHT_MODE.isEnabled();
    }

    public boolean getSatelliteMap() {
        return TripOptionsEnum.SATELLITE.isEnabled();
    }

    public boolean getShowingCalories() {
        return TripOptionsEnum.SHOW_CALORIES.isEnabled();
    }

    public boolean getStopwatchMode() {
        return TripOptionsEnum.STOPWATCH_MODE.isEnabled();
    }

    @Override
    public CharSequence[] getStringNames(final String[] enumNames, final Context context){
        int len = enumNames.length;
        CharSequence[] stringNames = new CharSequence[len];
        Typeface regularFont;

        try {
            regularFont = ResourcesCompat.getFont(context, R.font.rk_font_regular);
        } catch (Resources.NotFoundException e) {
            LogUtil.e(getClass().getName(), "Could not get resource id for regular font", e);
            regularFont = null;
        }
        // Falls back to the system default typeface when the font resource is missing or getFont
        // returns null, so labels can still be built.
        if (regularFont == null) {
            regularFont = Typeface.DEFAULT;
        }

        for (int i = 0; i < len; i++) {
            Optional<TripOptionsEnum> optionsEnum = getEnumByEnumName(enumNames[i]);

            if (optionsEnum.isPresent()) {
                stringNames[i] = ExtensionsKt.applyTypeface(context.getResources()
                        .getString(optionsEnum.get().getName()), regularFont);
            }
        }
        return stringNames;
    }

    @Override
    public List<TripOptions.TripOptionsEnum> getTripOptionsForDisplay() {
        List<TripOptionsEnum> options = new ArrayList<>();

        if (!TripOptionsEnum.STOPWATCH_MODE.isEnabled()) {
            options.add(TripOptionsEnum.SHOW_CALORIES);
        }

        // Stopwatch mode is listed only for live-trackable activity types, and only when it has
        // not been hidden.
        if (supportsGpsMode && !TripOptionsEnum.STOPWATCH_MODE.isHidden()) {
            options.add(TripOptionsEnum.STOPWATCH_MODE);
        }

        if (!TripOptionsEnum.STOPWATCH_MODE.isEnabled()) {
            options.add(TripOptionsEnum.LANDSCAPE);
        }

        if (!TripOptionsEnum.STOPWATCH_MODE.isEnabled()) {
            options.add(TripOptionsEnum.SATELLITE);
        }

        // Night mode is listed in every case.
        options.add(TripOptionsEnum.NIGHT_MODE);

        if (!TripOptionsEnum.AUDIO_CUE.isHidden()) {
            options.add(TripOptionsEnum.AUDIO_CUE);
        }

        return options;
    }

    public boolean isAudioCueEnabled() {
        return TripOptionsEnum.AUDIO_CUE.isEnabled();
    }

    /**
     * This setter and the similar ones below change the shared enum first and then persist the
     * value only when a preference manager exists, so in-memory state changes even without one.
     */
    public void setAudioCueEnabledAndUpdatePreferences(final boolean isAudioCueEnabled) {
        TripOptionsEnum.AUDIO_CUE.setEnabled(isAudioCueEnabled);

        if (prefManager != null) {
            prefManager.setAudioCueEnabled(isAudioCueEnabled);
        }
    }

    public void setAudioCueHidden(boolean isAudioCueHidden) {
        TripOptionsEnum.AUDIO_CUE.setHidden(isAudioCueHidden);
    }

    public void setLandscapeAndUpdatePreferences(final boolean landscape) {
        TripOptionsEnum.LANDSCAPE.setEnabled(landscape);
        if (prefManager != null) {
            prefManager.setLandscapeMode(landscape);
        }
    }

    public void setNightModeEnabledAndUpdatePreferences(final boolean nightModeEnabled) {
        TripOptionsEnum.NIGHT_MODE.setEnabled(nightModeEnabled);
        if (prefManager != null) {
            prefManager.setNightMode(nightModeEnabled);
        }
    }

    public void setSatelliteMapAndUpdatePreferences(final boolean satelliteMap) {
        TripOptionsEnum.SATELLITE.setEnabled(satelliteMap);
        if (prefManager != null) {
            prefManager.setSatelliteMap(satelliteMap);
        }
    }

    public void setShowingCaloriesAndUpdatePreferences(final boolean showingCalories) {
        TripOptionsEnum.SHOW_CALORIES.setEnabled(showingCalories);
        if (prefManager != null) {
            prefManager.setIsShowingCalories(showingCalories);
        }
    }

    /**
     * Persisted as a tracking mode, not a boolean: on maps to stopwatch tracking and off to GPS
     * tracking.
     */
    public void setStopwatchModeAndUpdatePreferences(final boolean stopwatchMode) {
        TripOptionsEnum.STOPWATCH_MODE.setEnabled(stopwatchMode);
        if (prefManager != null) {
            prefManager.setTrackingMode(TripOptionsEnum.STOPWATCH_MODE.isEnabled() ? 
                TrackingMode.STOPWATCH_TRACKING_MODE : 
                TrackingMode.GPS_TRACKING_MODE);
        }
    }

    /**
     * Only getTripOptionsForDisplay reads this flag, and toBundle does not save it.
     */
    public void setStopwatchModeHidden(boolean isStopwatchModeHidden) {
        TripOptionsEnum.STOPWATCH_MODE.setHidden(isStopwatchModeHidden);
    }

    @Override
    public boolean shouldReloadOptionsDialog(final String enumOptionName) {
        Optional<TripOptionsEnum> optionalEnum = getEnumByEnumName(enumOptionName);
        if(optionalEnum.isPresent()){
            switch(optionalEnum.get()){
                case STOPWATCH_MODE:
                    return true;
                default:
                    return false;
            }
        }
        return false;
    }

    @Override
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("isLandscape", TripOptionsEnum.LANDSCAPE.isEnabled());
        bundle.putSerializable("isSatelliteMap", TripOptionsEnum.SATELLITE.isEnabled());
        bundle.putSerializable("isShowingCalories", TripOptionsEnum.SHOW_CALORIES.isEnabled());
        bundle.putSerializable("supportsGpsMode", supportsGpsMode);
        bundle.putSerializable("isAudioCueEnabled", TripOptionsEnum.AUDIO_CUE.isEnabled());
        bundle.putSerializable("isNightModeEnabled", TripOptionsEnum.NIGHT_MODE.isEnabled());
        bundle.putSerializable("isStopwatchMode", TripOptionsEnum.STOPWATCH_MODE.isEnabled());
        bundle.putSerializable("isAudioCueHidden", TripOptionsEnum.AUDIO_CUE.isHidden());
        return bundle;
    }

    /**
     * Each constant pairs a label string resource with mutable enabled and hidden flags; both
     * start false until a constructor or setter changes them.
     */
    public enum TripOptionsEnum {
        STOPWATCH_MODE(R.string.stopwatch_mode),
        NIGHT_MODE(R.string.trip_nightMode),
        LANDSCAPE(R.string.trip_landscape),
        SATELLITE(R.string.trip_satellite),
        SHOW_CALORIES(R.string.trip_show_calories),
        AUDIO_CUE(R.string.settings_audioPreferenceScreenTitle);

        /**
         * A string resource id, not text; getStringNames resolves it into a label.
         */
        private int name;
        private boolean enabled;
        private boolean hidden = false;

        private TripOptionsEnum(int name) {
            this.name = name;
        }

        public int getName() {
            return name;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public boolean isHidden() {
            return hidden;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public void setHidden(boolean isHidden) {
            this.hidden = isHidden;
        }
    }
}
