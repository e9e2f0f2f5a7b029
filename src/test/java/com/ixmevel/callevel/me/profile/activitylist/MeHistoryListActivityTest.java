/*
 * Signs a user in against a local test server. It switches RxJava's IO scheduler to trampoline so
 * IO work runs on the calling thread, and restores both in tearDown. The test saves three trips
 * with start dates in January, March and February, opens the history screen and reads the
 * adapter's trip list. It then checks three things: every neighbouring pair in the whole list is
 * in non-increasing start-date order, the three saved trips appear as ride, walk, run, and the
 * adapter's item count equals the list size.
 */
package com.ixmevel.callevel.me.profile.activitylist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.ixmevel.callevel.AndroidHostRunner;
import com.ixmevel.callevel.AppSignIn;
import com.ixmevel.callevel.TripHistoryAdapter;
import com.ixmevel.callevel.trips.TripsModule;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.trips.model.HistoricalTrip;
import com.ixmevel.callevel.web.RKURLCreator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import stubserver.StandInServer;

/** The user's activity list shows the trips saved on the device, newest first. */
@RunWith(AndroidHostRunner.class)
public class MeHistoryListActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        RKURLCreator.switchServer(server.getPort());
        AppSignIn.signIn(server, "history.runner@example.com", "History Runner", "secret1");
        // Trampoline runs IO-scheduled work on the calling thread, so the list has loaded by the
        // time of the single looper idle in the test.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        // Resets every RxJava hook, not only the IO one, before the server stops.
        RxJavaPlugins.reset();
        server.stop();
    }

    @Test
    public void savedTripsAreListedNewestFirst() {
        String run = save(ActivityType.RUN, 2026, Calendar.JANUARY, 5000.0);
        String ride = save(ActivityType.BIKE, 2026, Calendar.MARCH, 20000.0);
        String walk = save(ActivityType.WALK, 2026, Calendar.FEBRUARY, 3000.0);

        MeHistoryListActivity screen = Robolectric.buildActivity(MeHistoryListActivity.class).setup().get();
        // Runs the work posted to the main looper so the adapter holds the trips before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = screen.findViewById(com.ixmevel.callevel.pro.R.id.trip_recycler_view);
        List<HistoricalTrip> listed = ((TripHistoryAdapter) list.getAdapter()).getTripList();
        // The device may hold other trips too: the whole list runs newest first, ours among them.
        List<String> order = new ArrayList<>();
        for (int i = 0; i < listed.size(); i++) {
            if (i > 0) {
                // The >= check lets trips with equal start dates sit in either order.
                assertTrue(listed.get(i - 1).getStartDate() >= listed.get(i).getStartDate());
            }
            String uuid = listed.get(i).getUuid().toString();
            if (uuid.equals(run) || uuid.equals(ride) || uuid.equals(walk)) {
                order.add(uuid);
            }
        }
        // March ride, February walk, January run: the list is ordered newest first by start date,
        // regardless of the order the trips were saved in.
        assertEquals(Arrays.asList(ride, walk, run), order);
        // One row per listed trip, with no extra rows.
        assertEquals(list.getAdapter().getItemCount(), listed.size());
    }

    private static String save(ActivityType type, int year, int month, double meters) {
        Calendar start = Calendar.getInstance();
        // Months are the zero-based Calendar constants, and the time is day 10 at 08:00:00 in the
        // default time zone. Milliseconds keep the value from getInstance, which cannot change the
        // order of trips months apart.
        start.set(year, month, 10, 8, 0, 0);
        HistoricalTrip trip = TripsModule.getTripsPersister().createNewHistoricalTrip(type, null, null, null);
        trip.setStartDate(start.getTimeInMillis());
        trip.setDistance(meters);
        trip.setElapsedTimeInSeconds(1200.0);
        TripsModule.getTripsPersister().saveTrip(trip);
        // The uuid string lets the test pick this trip out of a list that may also hold other
        // trips on the device.
        return trip.getUuid().toString();
    }
}
