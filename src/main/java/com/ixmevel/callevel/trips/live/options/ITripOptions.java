/*
 * Declares the trip options contract. Boolean display and tracking settings each have a getter and
 * a setter whose name says it also updates preferences, and audio cue and indoor mode also carry
 * hidden flags. Option names are turned into display labels with a Context, TripOptionsEnum values
 * are looked up by name as a Guava Optional, and the state can be exported through toBundle.
 */
package com.ixmevel.callevel.trips.live.options;

import android.content.Context;
import android.os.Bundle;

import com.google.common.base.Optional;

import java.util.List;

public interface ITripOptions {
    List<TripOptions.TripOptionsEnum> getTripOptionsForDisplay();
    boolean getIndoorMode();
    boolean getNightMode();
    boolean getShowingCalories();
    boolean getSatelliteMap();
    Bundle toBundle();
    void setIndoorModeAndUpdatePreferences(boolean indoorModeEnabled);
    void setNightModeEnabledAndUpdatePreferences(boolean nightModeEnabled);
    void setLandscapeAndUpdatePreferences(boolean landscapeMode);
    void setAudioCueEnabledAndUpdatePreferences(boolean audioCueEnabled);
    void setSatelliteMapAndUpdatePreferences(boolean satelliteMapEnabled);
    boolean isAudioCueEnabled();
    boolean isLandscapeOrientation();
    void enableTripOption(String tripOptionName, boolean enable);
    void resetTripOption(String tripOptionName);
    CharSequence[] getStringWithSubLabelsNames(String[] names, Context context);
    CharSequence[] getStringNames(String[] names, Context context);
    void setShowingCaloriesAndUpdatePreferences(boolean showCaloriesEnabled);
    Optional<TripOptions.TripOptionsEnum> getEnumByEnumName(String enumName);
    void setAudioCueHidden(boolean audioCueHidden);
    boolean isAudioCueHidden();
    boolean isIndoorModeHidden();
    void setIndoorModeHidden(boolean indoorModeHidden);
    boolean shouldReloadOptionsDialog(String optionName);
}
