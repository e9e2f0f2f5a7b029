/*
 * Saves four trips through TripsPersister for a user signed in on a StandInServer, opens
 * MePersonalRecordRankActivity with the FIVE_K record type, and reads the adapter of its list
 * fragment. The adapter fills after the screen is set up, so the test idles the main looper until
 * it holds four items or a minute passes. Items 1 and 3 are the rank rows under their date
 * headers, and their stat text must show the 24:00 run before the 26:40 one.
 */
package com.ixmevel.callevel.raceRecords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;
import androidx.test.core.app.ApplicationProvider;

import com.ixmevel.callevel.AndroidHostRunner;
import com.ixmevel.callevel.AppSignIn;
import com.ixmevel.callevel.me.MePersonalRecordRankActivity;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.trips.TripsModule;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.trips.model.HistoricalTrip;
import com.ixmevel.callevel.trips.persistence.TripsPersister;
import com.ixmevel.callevel.web.RKURLCreator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import stubserver.StandInServer;

/**
 * The 5K personal records, as the Me tab's record list opens them (the record type's name as the
 * extra): the saved runs of 5K length, fastest first; a longer run and a 5K walk are not ranked.
 */
@RunWith(AndroidHostRunner.class)
public class PersonalRecordRankTest {

    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server choose its port; RKURLCreator then sends requests there, the
        // sign-in goes through it, and metric units are stored before any trip is saved or shown.
        server = StandInServer.start(0);
        RKURLCreator.switchServer(server.getPort());
        AppSignIn.signIn(server, "records.runner@example.com", "Records Runner", "secret1");
        app = ApplicationProvider.getApplicationContext();
        RKPreferenceManager.getInstance(app).setMetricUnits(true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Saves a trip of the given type starting daysAgo whole days before now, at 86,400,000 ms a
     * day, so daysAgo 3 starts 259,200,000 ms back; distance is in metres and time in seconds.
     */
    private void save(ActivityType type, double meters, double seconds, long daysAgo) {
        TripsPersister persister = TripsModule.getTripsPersister();
        HistoricalTrip trip = persister.createNewHistoricalTrip(type, null, null, null);
        trip.setStartDate(System.currentTimeMillis() - daysAgo * 86_400_000L);
        trip.setDistance(meters);
        trip.setElapsedTimeInSeconds(seconds);
        persister.saveTrip(trip);
    }

    @Test
    public void theFastestFiveKRunsAreRankedFirst() {
        // 1600 s is 26 min 40 s and 1440 s is 24 min, so the run saved second must rank first;
        // saving order does not decide rank.
        save(ActivityType.RUN, 5010, 1600, 3);   // 26:40
        save(ActivityType.RUN, 5000, 1440, 2);   // 24:00
        save(ActivityType.RUN, 10000, 1300, 1);  // a 10K: not a 5K record
        save(ActivityType.WALK, 5000, 1000, 1);  // not a run

        // The record type goes as its enum name under race_record_type_name, as the Me tab's list
        // passes it.
        Intent open = new Intent(app, MePersonalRecordRankActivity.class)
                .putExtra("race_record_type_name", RaceRecordType.FIVE_K.name());
        MePersonalRecordRankActivity screen = Robolectric.buildActivity(MePersonalRecordRankActivity.class, open).setup().get();
        // Twenty rounds of idling and yielding give the screen's loading time to start and post
        // back before the fragment is looked up.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        // The first fragment is cast to ListFragment; any other type fails the test here.
        ListFragment list = (ListFragment) screen.getSupportFragmentManager().getFragments().get(0);
        ListAdapter adapter = list.getListAdapter();
        long deadline = System.currentTimeMillis() + 60_000;
        // Idles until four items are present or the 60 s deadline passes; on timeout the count
        // assertion below fails.
        while (adapter.getCount() < 4 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
        }

        // A date header and a rank row per run.
        assertEquals(4, adapter.getCount());
        ListView listView = list.getListView();
        // Positions 1 and 3 are the rank rows below the headers at 0 and 2; each statView text
        // must contain its run's time.
        String first = ((TextView) adapter.getView(1, null, listView).findViewById(com.ixmevel.callevel.pro.R.id.statView)).getText().toString();
        String second = ((TextView) adapter.getView(3, null, listView).findViewById(com.ixmevel.callevel.pro.R.id.statView)).getText().toString();
        assertTrue(first, first.contains("24:00"));
        assertTrue(second, second.contains("26:40"));
    }
}
