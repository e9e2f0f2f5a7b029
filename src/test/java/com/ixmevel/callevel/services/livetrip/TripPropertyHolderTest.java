/*
 * Checks how a trip's starting properties are assembled and how they travel. The builder starts
 * from the stored preferences: bike, a target pace of 330 seconds and workout 42. Start-request
 * options such as a virtual race or a route then change that result. The last two tests write the
 * holder to a Parcel and read it back through CREATOR, the way it travels in the service intent.
 */
package com.ixmevel.callevel.services.livetrip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.Parcel;

import androidx.test.core.app.ApplicationProvider;

import com.ixmevel.callevel.core.measurement.Time;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.trips.model.ActivityType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The trip properties that a live trip starts from: the stored settings, then the start request. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TripPropertyHolderTest {

    private RKPreferenceManager preferences;

    @Before
    public void storeSettings() {
        Context context = ApplicationProvider.getApplicationContext();
        // The shared preference manager on the app context; the builder reads the values stored
        // below from it.
        preferences = RKPreferenceManager.getInstance(context);
        preferences.setActivityType(ActivityType.BIKE.getName());
        // A pace of 330 seconds, which the first test reads back in seconds as 330.0.
        preferences.setTargetPace(new Time(330L, Time.TimeUnits.SECONDS));
        preferences.setWorkoutId(42L);
    }

    @Test
    public void plainTripTakesTheStoredSettings() {
        TripPropertyHolder holder = new TripPropertyHolder.Builder(preferences).build();

        assertEquals(ActivityType.BIKE.getName(), holder.getActivityType());
        assertEquals(330.0, holder.getTargetPace().getTimeMagnitude(Time.TimeUnits.SECONDS), 0.0);
        assertEquals(42L, holder.getWorkoutId());
        // A plain trip also asks for the workout properties to be loaded.
        assertTrue(holder.getLoadWorkoutProperties());
    }

    @Test
    public void virtualRaceDropsTheStoredPaceAndWorkout() {
        // Giving both an event id and a race id replaces the stored pace and workout with those of
        // the race.
        TripPropertyHolder holder = new TripPropertyHolder.Builder(preferences)
                .withVirtualRace("event-1", "race-1", true)
                .build();

        assertNull(holder.getTargetPace());
        // The workout id becomes -1 instead of the stored 42.
        assertEquals(-1L, holder.getWorkoutId());
        assertFalse(holder.getLoadWorkoutProperties());
        assertEquals("race-1", holder.getVirtualRaceUUID());
        assertTrue(holder.getVirtualRaceSupportsRaceMode());
    }

    @Test
    public void noRaceIdsLeaveTheBuilderUnchanged() {
        // With both race ids null, the call changes nothing: the stored workout 42 stays, and the
        // race-mode flag stays false even though true is passed.
        TripPropertyHolder holder = new TripPropertyHolder.Builder(preferences)
                .withVirtualRace(null, null, true)
                .build();

        assertEquals(42L, holder.getWorkoutId());
        assertFalse(holder.getVirtualRaceSupportsRaceMode());
    }

    @Test
    public void holderCrossesTheServiceIntentIntact() {
        TripPropertyHolder holder = new TripPropertyHolder.Builder(preferences)
                .withRouteId(7L)
                .withVirtualRace("event-1", "race-1", false)
                .build();

        Parcel parcel = Parcel.obtain();
        holder.writeToParcel(parcel, 0);
        // Rewinds the parcel after the write, so that reading starts at the first written field
        // and not at the end.
        parcel.setDataPosition(0);
        TripPropertyHolder read = TripPropertyHolder.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        // This relies on the holder's equals comparing the fields that went through the parcel,
        // including the route and the race ids.
        assertEquals(holder, read);
    }

    @Test
    public void tripWithoutARaceCrossesTheServiceIntentWithoutRaceIds() {
        Parcel parcel = Parcel.obtain();
        new TripPropertyHolder.Builder(preferences).build().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        TripPropertyHolder read = TripPropertyHolder.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        // Race ids that were never set must come back as null after the parcel, not as empty or
        // made-up values.
        assertNull(read.getVirtualEventUUID());
        assertNull(read.getVirtualRaceUUID());
    }
}
