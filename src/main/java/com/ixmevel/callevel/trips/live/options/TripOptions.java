/*
 * Holds the on/off and hidden state of the live-trip options (indoor mode, night mode, landscape,
 * satellite map, calories, audio cues) and turns it into styled dialog labels, a display list and
 * a Bundle. The state lives in mutable fields of the static TripOptionsEnum constants, so every
 * TripOptions instance in the process reads and writes the same flags, and whichever constructor
 * ran last wins. One constructor seeds the flags from stored settings; the other restores them
 * from a Bundle produced by toBundle. The setters named ...AndUpdatePreferences change the flag
 * first and then write it back to the injected settings objects.
 */
package com.ixmevel.callevel.trips.live.options;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.res.ResourcesCompat;

import com.ixmevel.callevel.api.R;
import com.ixmevel.callevel.core.extensions.ExtensionsKt;
import com.ixmevel.callevel.core.type.TrackingMode;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.preference.tracking.CurrentTrackingSettings;
import com.ixmevel.callevel.trips.audiocue.settings.AudioCueSettings;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.google.common.base.Optional;

import java.util.ArrayList;
import java.util.List;

/**
 * Instance fields only hold collaborators and the GPS capability; every option flag is read
 * through TripOptionsEnum, so two instances never hold differing option values.
 */
public class TripOptions implements ITripOptions {
    private final AudioCueSettings audioCueSettings;
    private final RKPreferenceManager prefManager;
    /**
     * Fixed at construction: from the activity type's live-trackable flag, or from the Bundle; it
     * decides whether INDOOR_MODE can be offered in getTripOptionsForDisplay.
     */
    private final boolean supportsGpsMode;
    /**
     * These keys are shared by toBundle and the Bundle constructor, so a rename must be made in
     * one place to keep the round trip intact.
     */
    private static final String EXTRA_IS_LANDSCAPE = "isLandscape";
    private static final String EXTRA_IS_SATELLITE_MAP = "isSatelliteMap";
    private static final String EXTRA_IS_SHOWING_CALORIES = "isShowingCalories";
    private static final String EXTRA_IS_SUPPORTS_GPS_MODE = "supportsGpsMode";
    private static final String EXTRA_IS_AUDIO_CUE_ENABLED = "isAudioCueEnabled";
    private static final String EXTRA_IS_NIGHT_MODE_ENABLED = "isNightModeEnabled";
    private static final String EXTRA_IS_INDOOR_MODE = "isIndoorMode";
    private static final String EXTRA_IS_AUDIO_CUE_HIDDEN = "isAudioCueHidden";
    private final CurrentTrackingSettings currentTrackingSettings;

    /**
     * Constructor establishes the critical data requirement of TripOptions
     * @param prefManager
     * @param audioCueSettings
     */
    public TripOptions(RKPreferenceManager prefManager, AudioCueSettings audioCueSettings,
                       CurrentTrackingSettings currentTrackingSettings){
        this.prefManager = prefManager;
        this.audioCueSettings = audioCueSettings;
        this.currentTrackingSettings = currentTrackingSettings;
        // Hidden flags are not touched here, so any value set by an earlier instance or setter
        // stays in force.
        TripOptionsEnum.SATELLITE.setEnabled(currentTrackingSettings.isSatelliteMapOn());
        // Indoor mode is on only when the stored tracking mode is exactly INDOOR_TRACKING_MODE;
        // any other mode leaves it off.
        TripOptionsEnum.INDOOR_MODE.setEnabled(currentTrackingSettings.getTrackingMode() == TrackingMode.INDOOR_TRACKING_MODE);
        TripOptionsEnum.SHOW_CALORIES.setEnabled(currentTrackingSettings.isShowingCalories());
        TripOptionsEnum.LANDSCAPE.setEnabled(prefManager.isLandscapeMode());
        TripOptionsEnum.AUDIO_CUE.setEnabled(audioCueSettings.isAudioCueEnabled());
        TripOptionsEnum.NIGHT_MODE.setEnabled(currentTrackingSettings.isNightModeOn());

        // The activity type is looked up by the name stored in the tracking settings, and its
        // live-trackable flag becomes supportsGpsMode.
        supportsGpsMode = ActivityType.activityTypeFromName(currentTrackingSettings.getActivityType()).getIsLiveTrackable();
    }

    /**
     * Restores the flags written by toBundle; Bundle.getBoolean yields false for any missing key,
     * so an empty Bundle switches every option off.
     */
    public TripOptions(RKPreferenceManager prefManager, AudioCueSettings audioCueSettings,
                       CurrentTrackingSettings currentTrackingSettings, Bundle bundle){
        this.prefManager = prefManager;
        this.audioCueSettings = audioCueSettings;
        this.currentTrackingSettings = currentTrackingSettings;
        TripOptionsEnum.LANDSCAPE.setEnabled(bundle.getBoolean(EXTRA_IS_LANDSCAPE));
        TripOptionsEnum.SATELLITE.setEnabled(bundle.getBoolean((EXTRA_IS_SATELLITE_MAP)));
        TripOptionsEnum.INDOOR_MODE.setEnabled(bundle.getBoolean(EXTRA_IS_INDOOR_MODE));
        TripOptionsEnum.SHOW_CALORIES.setEnabled(bundle.getBoolean(EXTRA_IS_SHOWING_CALORIES));
        TripOptionsEnum.AUDIO_CUE.setEnabled(bundle.getBoolean(EXTRA_IS_AUDIO_CUE_ENABLED));
        TripOptionsEnum.NIGHT_MODE.setEnabled(bundle.getBoolean(EXTRA_IS_NIGHT_MODE_ENABLED));
        // Only the audio-cue hidden flag travels through the Bundle; the indoor-mode hidden flag
        // keeps whatever value the enum constant already has.
        TripOptionsEnum.AUDIO_CUE.setHidden(bundle.getBoolean(EXTRA_IS_AUDIO_CUE_HIDDEN, false));
        supportsGpsMode = bundle.getBoolean(EXTRA_IS_SUPPORTS_GPS_MODE);
    }

    @Override
    public void enableTripOption(String name, boolean enable){
        // The switch sets exactly the constant named, so enableTripOption("NIGHT_MODE", true) only
        // changes NIGHT_MODE and writes nothing to preferences.
        Optional<TripOptionsEnum> tripOptionsEnum = getEnumByEnumName(name);

        if(tripOptionsEnum.isPresent()){
            switch(tripOptionsEnum.get()){
                case LANDSCAPE:
                    TripOptionsEnum.LANDSCAPE.setEnabled(enable);
                    break;
                case NIGHT_MODE:
                    TripOptionsEnum.NIGHT_MODE.setEnabled(enable);
                    break;
                case SATELLITE:
                    TripOptionsEnum.SATELLITE.setEnabled(enable);
                    break;
                case SHOW_CALORIES:
                    TripOptionsEnum.SHOW_CALORIES.setEnabled(enable);
                    break;
                case AUDIO_CUE:
                    TripOptionsEnum.AUDIO_CUE.setEnabled(enable);
                    break;
                case INDOOR_MODE:
                    TripOptionsEnum.INDOOR_MODE.setEnabled(enable);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public Optional<TripOptionsEnum> getEnumByEnumName(String enumName){
        // Enum.valueOf throws IllegalArgumentException for a name that matches no constant and
        // NullPointerException for null, so callers get either a present Optional or an exception.
        return Optional.of(TripOptionsEnum.valueOf(enumName));
    }

    @Override
    public boolean getIndoorMode(){
        return TripOptionsEnum.INDOOR_MODE.isEnabled();
    }

    @Override
    public boolean getNightMode(){ return TripOptionsEnum.NIGHT_MODE.isEnabled(); }

    @Override
    public boolean getSatelliteMap(){ return TripOptionsEnum.SATELLITE.isEnabled(); }

    @Override
    public boolean getShowingCalories(){ return TripOptionsEnum.SHOW_CALORIES.isEnabled(); }

    @Override
    public CharSequence[] getStringNames(String[] enumNames, Context applicationContext) {
        // The result has one slot per input name, in the same order, so index i of the labels
        // matches enumNames[i].
        CharSequence[] options = new CharSequence[enumNames.length];
        Typeface font;

        // A missing font resource is logged and replaced below by Typeface.DEFAULT, so labels are
        // still produced.
        try {
            font = ResourcesCompat.getFont(applicationContext, R.font.rk_font_regular);
        } catch (Resources.NotFoundException exception) {
            font = null;
            LogUtil.e(this.getClass().getName(), "Could not get resource id for regular font", exception);
        }

        if (font == null) {
            font = Typeface.DEFAULT;
        }

        for(int i = 0; i < enumNames.length; i++){
            Optional<TripOptionsEnum> tripOptionsEnum = getEnumByEnumName(enumNames[i]);

            if(tripOptionsEnum.isPresent()){
                // The enum stores a string resource id, which is resolved here against the given
                // context's resources before the typeface is applied.
                options[i] = ExtensionsKt.applyTypeface(applicationContext.getResources().getString(tripOptionsEnum.get().getName()), font);
            }
        }
        return options;
    }

    @Override
    public CharSequence[] getStringWithSubLabelsNames(String[] enumNames, Context applicationContext) {
        CharSequence[] options = new CharSequence[enumNames.length];
        Typeface font;

        try {
            font = ResourcesCompat.getFont(applicationContext, R.font.rk_font_regular);
        } catch (Resources.NotFoundException exception) {
            font = null;
            LogUtil.e(this.getClass().getName(), "Could not get resource id for regular font", exception);
        }

        if (font == null) {
            font = Typeface.DEFAULT;
        }

        for(int i = 0; i < enumNames.length; i++){
            Optional<TripOptionsEnum> tripOptionsEnum = getEnumByEnumName(enumNames[i]);

            if(tripOptionsEnum.isPresent()){
                // Same lookup and font fallback as getStringNames; only INDOOR_MODE gets a second,
                // smaller and recoloured line.
                String currentName = applicationContext.getResources().getString(tripOptionsEnum.get().getName());

                if (tripOptionsEnum.get() == TripOptionsEnum.INDOOR_MODE){
                    String finalTitle = "";
                    // The note is joined after a newline, so with a 6-character name and a
                    // 20-character note the text is 27 characters long and both spans run from
                    // index 6 to 27, covering the newline and the note but not the name.
                    finalTitle += currentName + "\n" + applicationContext.getResources().getString(
                            com.ixmevel.callevel.trips.R.string.gw_settings_clarification_note_indoor_mode);
                    SpannableString spString = new SpannableString(finalTitle);
                    // The size span is inclusive-exclusive and the colour span
                    // inclusive-inclusive; both start at the name's length so the first line keeps
                    // the base style.
                    spString.setSpan(new AbsoluteSizeSpan(applicationContext.getResources().getDimensionPixelSize(com.ixmevel.callevel.trips.R.dimen.micro_body_txt_size)), currentName.length(), spString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spString.setSpan(new ForegroundColorSpan(applicationContext.getColor(com.ixmevel.callevel.trips.R.color.foundationMediumDark)), currentName.length(), spString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    options[i] = ExtensionsKt.applyTypeface(spString, font);
                } else {
                    options[i] = ExtensionsKt.applyTypeface(applicationContext.getResources().getString(tripOptionsEnum.get().getName()), font);
                }
            }
        }
        return options;
    }

    @Override
    public List<TripOptionsEnum> getTripOptionsForDisplay(){
        // The list order is fixed: calories, indoor, landscape, satellite, night, audio cue, with
        // entries skipped by the checks below.
        List<TripOptionsEnum> tripOptions = new ArrayList<>();

        // With indoor mode on, calories and satellite map are left out; e.g. indoor on, GPS
        // supported, nothing hidden gives INDOOR_MODE, LANDSCAPE, NIGHT_MODE, AUDIO_CUE.
        if(!TripOptionsEnum.INDOOR_MODE.isEnabled()) {
            tripOptions.add(TripOptionsEnum.SHOW_CALORIES);
        }

        // INDOOR_MODE is offered only when the activity supports GPS and the option is not hidden;
        // with indoor off and everything shown, all six options appear.
        if (supportsGpsMode && !TripOptionsEnum.INDOOR_MODE.isHidden()) {
            tripOptions.add(TripOptionsEnum.INDOOR_MODE);
        }

        // LANDSCAPE and NIGHT_MODE are added in every case.
        tripOptions.add(TripOptionsEnum.LANDSCAPE);

        if(!TripOptionsEnum.INDOOR_MODE.isEnabled()) {
            tripOptions.add(TripOptionsEnum.SATELLITE);
        }

        tripOptions.add(TripOptionsEnum.NIGHT_MODE);

        // Audio cues are listed unless hidden; the enabled state does not affect inclusion.
        if (!TripOptionsEnum.AUDIO_CUE.isHidden()) {
            tripOptions.add(TripOptionsEnum.AUDIO_CUE);
        }

        return tripOptions;
    }

    @Override
    public boolean isAudioCueEnabled(){
        return TripOptionsEnum.AUDIO_CUE.isEnabled();
    }

    @Override
    public boolean isAudioCueHidden() { return TripOptionsEnum.AUDIO_CUE.isHidden(); }

    /**
     * Reads the enum field directly; the result is the same as isHidden().
     */
    @Override
    public boolean isIndoorModeHidden(){ return TripOptionsEnum.INDOOR_MODE.hidden; }

    @Override
    public boolean isLandscapeOrientation(){
        return TripOptionsEnum.LANDSCAPE.isEnabled();
    }

    @Override
    public void resetTripOption(String name){
        Optional<TripOptionsEnum> tripOptionsEnum = getEnumByEnumName(name);

        if(tripOptionsEnum.isPresent()){
            switch(tripOptionsEnum.get()){
                case LANDSCAPE:
                    boolean landscapeMode = TripOptionsEnum.LANDSCAPE.enabled;
                    TripOptionsEnum.LANDSCAPE.setEnabled(!landscapeMode);
                    break;
                case NIGHT_MODE:
                    boolean nightModeEnabled = TripOptionsEnum.NIGHT_MODE.enabled;
                    TripOptionsEnum.NIGHT_MODE.setEnabled(!nightModeEnabled);
                    break;
                case SATELLITE:
                    boolean satelliteMode = TripOptionsEnum.SATELLITE.enabled;
                    TripOptionsEnum.SATELLITE.setEnabled(!satelliteMode);
                    break;
                case SHOW_CALORIES:
                    boolean caloriesShowing = TripOptionsEnum.SHOW_CALORIES.enabled;
                    TripOptionsEnum.SHOW_CALORIES.setEnabled(!caloriesShowing);
                    break;
                case AUDIO_CUE:
                    boolean audioCueEnabled = TripOptionsEnum.AUDIO_CUE.enabled;
                    TripOptionsEnum.AUDIO_CUE.setEnabled(!audioCueEnabled);
                    break;
                case INDOOR_MODE:
                    boolean indoorModeEnabled = TripOptionsEnum.INDOOR_MODE.enabled;
                    TripOptionsEnum.INDOOR_MODE.setEnabled(!indoorModeEnabled);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void setAudioCueEnabledAndUpdatePreferences(boolean audioCueEnabled){
        // The in-memory flag is set even when there are no audio-cue settings; the settings are
        // written only when present.
        TripOptionsEnum.AUDIO_CUE.setEnabled(audioCueEnabled);

        if (audioCueSettings != null) {
            audioCueSettings.setAudioCueEnabled(audioCueEnabled);
        }
    }

    @Override
    public void setAudioCueHidden(boolean isHidden) {
        TripOptionsEnum.AUDIO_CUE.setHidden(isHidden);
    }

    @Override
    public void setIndoorModeAndUpdatePreferences(boolean indoorModeEnabled) {
        // The shared flag is set first so the tracking mode below is derived from it: true gives
        // INDOOR_TRACKING_MODE, false gives OUTDOOR_TRACKING_MODE.
        TripOptionsEnum.INDOOR_MODE.setEnabled(indoorModeEnabled);

        if (prefManager != null){
            // The tracking mode is written only when a preference manager was supplied.
            currentTrackingSettings.setTrackingMode(TripOptionsEnum.INDOOR_MODE.isEnabled() ? TrackingMode.INDOOR_TRACKING_MODE : TrackingMode.OUTDOOR_TRACKING_MODE);
        }
    }

    @Override
    public void setIndoorModeHidden(boolean isHidden) {
        TripOptionsEnum.INDOOR_MODE.setHidden(isHidden);
    }

    @Override
    public void setLandscapeAndUpdatePreferences(boolean landscapeOrientation){
        // Landscape is the one option stored through the preference manager itself; the other
        // persisted options go to the tracking settings.
        TripOptionsEnum.LANDSCAPE.setEnabled(landscapeOrientation);

        if (prefManager != null) {
            prefManager.setLandscapeMode(landscapeOrientation);
        }
    }

    @Override
    public void setNightModeEnabledAndUpdatePreferences(boolean nightModeEnabled){
        TripOptionsEnum.NIGHT_MODE.setEnabled(nightModeEnabled);

        if (prefManager != null){
            currentTrackingSettings.setNightModeOn(nightModeEnabled);
        }
    }

    @Override
    public void setSatelliteMapAndUpdatePreferences(boolean satelliteMap){
        // The flag changes even with no tracking settings; persistence happens only when the
        // settings are present.
        TripOptionsEnum.SATELLITE.setEnabled(satelliteMap);

        if (currentTrackingSettings != null) {
            this.currentTrackingSettings.setSatelliteMapOn(satelliteMap);
        }
    }

    @Override
    public void setShowingCaloriesAndUpdatePreferences(boolean showingCaloriesEnabled){
        TripOptionsEnum.SHOW_CALORIES.setEnabled(showingCaloriesEnabled);
        if (prefManager != null){
            currentTrackingSettings.setShowingCalories(showingCaloriesEnabled);
        }
    }

    @Override
    public boolean shouldReloadOptionsDialog(String optionName){
        // Only indoor mode returns true, because toggling it changes which options
        // getTripOptionsForDisplay returns, so a shown dialog needs rebuilding.
        Optional<TripOptionsEnum> tripOptionEnum = getEnumByEnumName(optionName);

        if(tripOptionEnum.isPresent()){
            switch(tripOptionEnum.get()){
                case INDOOR_MODE:
                    return true;
                default:
                    return false;
            }
        }

        return false;
    }

    @Override
    public Bundle toBundle(){
        Bundle bundle = new Bundle();
        // Each boolean is boxed and stored as Serializable; the Bundle constructor reads them back
        // with getBoolean, which returns the stored value for a boxed Boolean.
        bundle.putSerializable(EXTRA_IS_LANDSCAPE, TripOptionsEnum.LANDSCAPE.isEnabled());
        bundle.putSerializable(EXTRA_IS_SATELLITE_MAP, TripOptionsEnum.SATELLITE.isEnabled());
        bundle.putSerializable(EXTRA_IS_SHOWING_CALORIES, TripOptionsEnum.SHOW_CALORIES.isEnabled());
        // supportsGpsMode is carried along so a restored instance offers indoor mode without
        // looking up the activity type again.
        bundle.putSerializable(EXTRA_IS_SUPPORTS_GPS_MODE, supportsGpsMode);
        bundle.putSerializable(EXTRA_IS_AUDIO_CUE_ENABLED, TripOptionsEnum.AUDIO_CUE.isEnabled());
        bundle.putSerializable(EXTRA_IS_NIGHT_MODE_ENABLED, TripOptionsEnum.NIGHT_MODE.isEnabled());
        bundle.putSerializable(EXTRA_IS_INDOOR_MODE, TripOptionsEnum.INDOOR_MODE.isEnabled());
        bundle.putSerializable(EXTRA_IS_AUDIO_CUE_HIDDEN, TripOptionsEnum.AUDIO_CUE.isHidden());

        return bundle;
    }

    /**
     * Trip type option enum, with associated resource id's for user readable string descriptors.
     */
    public enum TripOptionsEnum{
        INDOOR_MODE(com.ixmevel.callevel.trips.R.string.indoor_mode),
        NIGHT_MODE(com.ixmevel.callevel.trips.R.string.trip_nightMode),
        LANDSCAPE(com.ixmevel.callevel.trips.R.string.trip_landscape),
        SATELLITE(com.ixmevel.callevel.trips.R.string.trip_satellite),
        SHOW_CALORIES(com.ixmevel.callevel.trips.R.string.trip_show_calories),
        AUDIO_CUE(com.ixmevel.callevel.trips.R.string.settings_audioPreferenceScreenTitle);

        /**
         * Holds a string resource id, not text; getStringNames resolves it against a Context.
         */
        private int name;
        /**
         * Both flags start as false until a TripOptions constructor or setter assigns them.
         */
        private boolean enabled;
        private boolean hidden;

        TripOptionsEnum(int name){
            this.name = name;
        }

        public int getName(){ return this.name; }
        public boolean isEnabled(){ return this.enabled; }
        public boolean isHidden() { return this.hidden; }
        public void setEnabled(boolean enabled){ this.enabled = enabled; }
        public void setHidden(boolean hidden) { this.hidden = hidden; }
    }
}
