package com.ixmevel.callevel.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.ixmevel.callevel.trips.TripsAppStart;
import com.ixmevel.callevel.core.intent.CalleVelIntent;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.services.livetrip.CalleVelService;
import com.ixmevel.callevel.services.livetrip.LiveTripServiceController;
import com.ixmevel.callevel.services.livetrip.Status;
import com.ixmevel.callevel.services.livetrip.TripPropertyHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/**
 * The tracking widget: its start button starts the live trip service, the widget then shows the
 * tracking buttons, and its pause button pauses the trip through the service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrackingWidgetTest {

    private final TestScheduler io = new TestScheduler();
    private Application app;

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        app = ApplicationProvider.getApplicationContext();
        TripsAppStart.start(app);
        TripsAppStart.audioCuesOff(app);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    @Test
    public void startAndPauseButtonsDriveTheService() {
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        int widgetId = shadowOf(widgets).createWidget(TrackingWidget.class, R.layout.widget_tracking_homescreen);

        new TrackingWidget().onReceive(app, new Intent(app, TrackingWidget.class)
                .setAction("com.ixmevel.callevel.widget.actionStartTrip"));

        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(CalleVelService.class.getName(), started.getComponent().getClassName());
        TripPropertyHolder properties = started.getParcelableExtra("trip_property_holder");
        assertNotNull(properties);
        assertEquals(Status.PRE_TRACK, LiveTripServiceController.getLiveTripServiceStatus());

        ServiceController<CalleVelService> service = Robolectric.buildService(CalleVelService.class, started)
                .create().startCommand(0, 1);
        settle();
        assertEquals(Status.TRACKING, LiveTripServiceController.getLiveTripServiceStatus());
        View widget = shadowOf(widgets).getViewFor(widgetId);
        assertEquals(View.GONE, widget.findViewById(R.id.startTextView).getVisibility());
        assertEquals(View.VISIBLE, widget.findViewById(R.id.pauseImageView).getVisibility());

        // The widget's pause button sends this broadcast.
        app.sendBroadcast(new CalleVelIntent("callevel.intent.action.pauseActivity", app));
        settle();

        assertEquals(Status.PAUSED, LiveTripServiceController.getLiveTripServiceStatus());
        widget = shadowOf(widgets).getViewFor(widgetId);
        assertEquals(View.VISIBLE, widget.findViewById(R.id.resumeImageView).getVisibility());
        assertEquals(View.VISIBLE, widget.findViewById(R.id.stopImageView).getVisibility());
        assertEquals(View.GONE, widget.findViewById(R.id.pauseImageView).getVisibility());
        service.destroy();
    }

    private void settle() {
        for (int i = 0; i < 3; i++) {
            io.triggerActions();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
