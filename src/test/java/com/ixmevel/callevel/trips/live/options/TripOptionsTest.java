/*
 * Writes an activity type and tracking mode into the current tracking settings. It then builds
 * TripOptions from the preference manager, the audio cue settings and those tracking settings.
 * Each test compares the displayed option list, in order, for one combination. Indoor mode and
 * audio cue are unhidden, so only activity type and mode decide which options drop out.
 */
package com.ixmevel.callevel.trips.live.options;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.ixmevel.callevel.core.type.TrackingMode;
import com.ixmevel.callevel.preference.PreferencesModule;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.preference.tracking.CurrentTrackingSettings;
import com.ixmevel.callevel.trips.audiocue.settings.AudioCueSettings;
import com.ixmevel.callevel.trips.live.options.TripOptions.TripOptionsEnum;
import com.ixmevel.callevel.trips.model.ActivityType;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The options that the live trip screen offers, from the stored tracking settings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TripOptionsTest {

    private TripOptions optionsFor(ActivityType activityType, TrackingMode trackingMode) {
        Context context = ApplicationProvider.getApplicationContext();
        // Both fields are written before TripOptions is built, so the list depends on these two
        // values alone.
        CurrentTrackingSettings settings = PreferencesModule.currentTrackingSettings(context);
        settings.setActivityType(activityType.getName());
        settings.setTrackingMode(trackingMode);
        TripOptions options = new TripOptions(RKPreferenceManager.getInstance(context),
                AudioCueSettings.newInstance(context), settings);
        // Both hide flags are cleared after construction, so neither can remove INDOOR_MODE or
        // AUDIO_CUE from the list.
        options.setIndoorModeHidden(false);
        options.setAudioCueHidden(false);
        return options;
    }

    @Test
    public void indoorRunOffersNeitherCaloriesNorSatelliteMap() {
        TripOptions options = optionsFor(ActivityType.RUN, TrackingMode.INDOOR_TRACKING_MODE);

        // Against the outdoor run, indoor tracking drops SHOW_CALORIES and SATELLITE. The
        // remaining options keep their relative order.
        assertEquals(Arrays.asList(TripOptionsEnum.INDOOR_MODE, TripOptionsEnum.LANDSCAPE,
                        TripOptionsEnum.NIGHT_MODE, TripOptionsEnum.AUDIO_CUE),
                options.getTripOptionsForDisplay());
    }

    @Test
    public void outdoorRunOffersEveryOption() {
        TripOptions options = optionsFor(ActivityType.RUN, TrackingMode.OUTDOOR_TRACKING_MODE);

        assertEquals(Arrays.asList(TripOptionsEnum.SHOW_CALORIES, TripOptionsEnum.INDOOR_MODE,
                        TripOptionsEnum.LANDSCAPE, TripOptionsEnum.SATELLITE, TripOptionsEnum.NIGHT_MODE,
                        TripOptionsEnum.AUDIO_CUE),
                options.getTripOptionsForDisplay());
    }

    @Test
    public void activityWithoutGpsTrackingOffersNoIndoorMode() {
        TripOptions options = optionsFor(ActivityType.YOGA, TrackingMode.OUTDOOR_TRACKING_MODE);

        // Against an outdoor run, yoga loses only INDOOR_MODE.
        assertEquals(Arrays.asList(TripOptionsEnum.SHOW_CALORIES, TripOptionsEnum.LANDSCAPE,
                        TripOptionsEnum.SATELLITE, TripOptionsEnum.NIGHT_MODE, TripOptionsEnum.AUDIO_CUE),
                options.getTripOptionsForDisplay());
    }
}
