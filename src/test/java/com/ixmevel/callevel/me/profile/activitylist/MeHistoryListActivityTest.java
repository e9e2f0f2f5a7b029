package com.ixmevel.callevel.me.profile.activitylist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.ixmevel.callevel.trips.TripsAppStart;
import com.ixmevel.callevel.TripHistoryAdapter;
import com.ixmevel.callevel.trips.TripsModule;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.trips.model.HistoricalTrip;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** The user's activity list shows the trips saved on the device, newest first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MeHistoryListActivityTest {

    private Application app;

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        app = ApplicationProvider.getApplicationContext();
        TripsAppStart.start(app);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    @Test
    public void savedTripsAreListedNewestFirst() {
        save(ActivityType.RUN, 2026, Calendar.JANUARY, 5000.0);
        save(ActivityType.BIKE, 2026, Calendar.MARCH, 20000.0);
        save(ActivityType.WALK, 2026, Calendar.FEBRUARY, 3000.0);

        MeHistoryListActivity screen = Robolectric.buildActivity(MeHistoryListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = screen.findViewById(com.ixmevel.callevel.pro.R.id.trip_recycler_view);
        List<HistoricalTrip> listed = ((TripHistoryAdapter) list.getAdapter()).getTripList();
        assertEquals(3, listed.size());
        assertEquals(ActivityType.BIKE, listed.get(0).getActivityType());
        assertEquals(ActivityType.WALK, listed.get(1).getActivityType());
        assertEquals(ActivityType.RUN, listed.get(2).getActivityType());
        assertEquals(20000.0, listed.get(0).getDistance(), 0.01);
    }

    private static void save(ActivityType type, int year, int month, double meters) {
        Calendar start = Calendar.getInstance();
        start.set(year, month, 10, 8, 0, 0);
        HistoricalTrip trip = TripsModule.getTripsPersister().createNewHistoricalTrip(type, null, null, null);
        trip.setStartDate(start.getTimeInMillis());
        trip.setDistance(meters);
        trip.setElapsedTimeInSeconds(1200.0);
        TripsModule.getTripsPersister().saveTrip(trip);
    }
}
