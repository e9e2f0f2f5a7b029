/*
 * Walks the whole trip tour in one test. A ShadowMediaPlayer info provider records each data
 * source a MediaPlayer opens and reports it as 500 ms long with no preparation delay. The test
 * starts the trips app, builds TripTourActivity and taps the tour image three times, checking the
 * image fragment's currentIndex after each tap. It then waits up to 60 seconds for a recorded data
 * source. A fourth tap must swap in the final screen and set "hasSeenTripTour" in the default
 * shared preferences; Back must bring the image fragment back at index 3, and one more tap plus
 * the final button finishes the activity.
 */
package com.ixmevel.callevel.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.trips.TripsAppStart;
import com.ixmevel.callevel.trips.TripsTestApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The onboarding trip tour: each tap on the image shows the next page, the third page plays the
 * sample trip's on-demand audio cue, a tap past the last page shows the final screen and stores
 * that the tour was seen; Back there returns to the last image, and the final screen's button ends
 * the tour.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TripsTestApplication.class)
public class TripTourActivityTest {

    @Test
    public void tappingThroughTheTourPlaysTheCueAndEndsOnTheFinalScreen() throws Exception {
        // Synchronized because the provider may be called from a thread other than the one polling
        // the list.
        List<DataSource> played = Collections.synchronizedList(new ArrayList<>());
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> {
            played.add(dataSource);
            return new ShadowMediaPlayer.MediaInfo(500, 0);
        });
        TripsAppStart.start(androidx.test.core.app.ApplicationProvider.getApplicationContext());
        TripTourActivity activity = Robolectric.buildActivity(TripTourActivity.class).setup().get();
        // This reference is read again after Back, so the test relies on the same fragment
        // instance being shown again.
        TripTourImageFragment images = (TripTourImageFragment) shown(activity);

        for (int page = 1; page <= 3; page++) {
            activity.findViewById(R.id.TourImage).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // After tap n the index is n, so three taps end on index 3.
            assertEquals(page, images.currentIndex);
        }
        long end = System.currentTimeMillis() + 60_000;
        while (played.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertFalse("the audio page played no cue", played.isEmpty());
        // Still unset after three taps: only reaching the final screen stores it.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("hasSeenTripTour", false));

        activity.findViewById(R.id.TourImage).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof TripTourFinalScreenFragment);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("hasSeenTripTour", false));
        String details = ((TextView) activity.findViewById(R.id.Details)).getText().toString();
        // The text must start with the trip_tour_details string and end with the character for
        // code point 0x1F389; toChars is used because that code point lies above 0xFFFF and takes
        // two Java chars.
        assertTrue(details, details.startsWith(activity.getString(R.string.trip_tour_details))
                && details.endsWith(new String(Character.toChars(0x1F389))));

        // Back from the final screen shows the last image again.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof TripTourImageFragment);
        assertEquals(3, images.currentIndex);

        // A tap on the last image shows the final screen again, whose button ends the tour.
        activity.findViewById(R.id.TourImage).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.startABRunButton).performClick();
        assertTrue(activity.isFinishing());
    }

    private static Fragment shown(TripTourActivity activity) {
        // The container holds whichever tour fragment is on screen, image or final.
        return activity.getSupportFragmentManager().findFragmentById(R.id.TripTourActivityTourContainer);
    }
}
