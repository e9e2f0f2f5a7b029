package com.ixmevel.callevel.pro.trip;

import static com.ixmevel.callevel.pro.trip.WatchRunTest.feedAMileWithOneJump;
import static com.ixmevel.callevel.pro.trip.WatchRunTest.text;
import static com.ixmevel.callevel.pro.trip.WatchRunTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.support.wearable.view.GridViewPager;

import com.google.android.gms.wearable.WearableLink;
import com.ixmevel.callevel.WearHostRunner;
import com.ixmevel.callevel.core.model.BaseTripPoint;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.pro.beans.Trip;
import com.ixmevel.callevel.pro.services.RKWearService;
import com.ixmevel.callevel.trips.model.HistoricalTrip;
import com.ixmevel.callevel.wearables.RKWearableManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * An untethered run from the watch app's start (as in {@link WatchRunTest}) with the phone paired: the
 * settings that the phone puts as a data item give the watch's live page the phone's units, and once the
 * run is stopped its trip, points and stop reach the phone as data items, where the phone's listener saves
 * the trip with the watch's distance, time and points. A class of its own: the phone's Firebase set-up
 * stays for the process, and WatchRunTest's tethered run makes it again.
 */
@RunWith(WearHostRunner.class)
public class UntetheredRunOnThePhoneTest {

    @After
    public void tearDown() {
        WearableLink.reset();
    }

    @Test
    public void theWatchsRunIsSavedOnThePhoneWhoseUnitsTheWatchShows() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The phone, whose user has chosen kilometres, is paired: it sends its settings to the watch.
        com.ixmevel.callevel.preference.RKPreferenceManager.getInstance(app).setMetricUnits(true);
        com.ixmevel.callevel.wear.RKWearService phone = WatchRunTest.phoneProcess();
        waitUntil(() -> !RKWearableManager.getInstance(phone).getDevices().isEmpty());
        WearableLink.addNode("watch", "Watch", "com.ixmevel.callevel.pro.", Robolectric.buildService(RKWearService.class).create().get());
        WearableLink.addNode("phone", "Phone", "com.ixmevel.callevel.", phone);
        waitUntil(WearableLink::isIdle);

        ActivityController<TripActivity> trip = WatchRunTest.startTrip(R.id.start_untethered_button);
        TripActivity tripScreen = trip.get();
        waitUntil(() -> !shadowOf(locationManager).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
        feedAMileWithOneJump(shadowOf(locationManager)::simulateLocation);
        assertEquals("11:00", text(tripScreen, R.id.duration));
        assertEquals("1.61", text(tripScreen, R.id.distance));
        assertEquals("6:50", text(tripScreen, R.id.paceSpeed));
        Trip watchRun = tripScreen.getCurrentTripData();

        // The user swipes to the stop page (the pager puts in its adapter's page) and taps it; the screen closes.
        GridViewPager pager = tripScreen.findViewById(R.id.pager);
        pager.getAdapter().instantiateItem(pager, 0, 2);
        pager.getAdapter().finishUpdate(pager);
        tripScreen.findViewById(R.id.actionImageView).performClick();
        trip.pause().stop().destroy();
        waitUntil(WearableLink::isIdle);

        DatabaseManager phoneDb = DatabaseManager.openDatabase(phone);
        HistoricalTrip saved = phoneDb.getTripByUuid(watchRun.getTripUUID());
        assertNotNull(saved);
        assertEquals(watchRun.getDistance(), saved.getDistance(), 1e-6);
        assertEquals(watchRun.getElapsedTimeInSeconds(), saved.getElapsedTimeInSeconds());
        // The eleven fixes of the mile; the watch's filters dropped the jump.
        assertEquals(11, phoneDb.getTripPointsByPointSource(saved.getTripId(), BaseTripPoint.PointSource.Wearable.getValue()).size());
    }
}
