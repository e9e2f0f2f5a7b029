package com.ixmevel.callevel.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.os.Looper;
import android.view.View;
import android.widget.RemoteViews;

import androidx.test.core.app.ApplicationProvider;

import com.ixmevel.callevel.AndroidHostRunner;
import com.ixmevel.callevel.AppSignIn;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.services.livetrip.LiveTripServiceController;
import com.ixmevel.callevel.services.livetrip.Status;
import com.ixmevel.callevel.web.RKURLCreator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import stubserver.StandInServer;

/**
 * The tracking widget: its start button starts the live trip service, the widget then shows the
 * tracking buttons, and its pause button pauses the trip through the service.
 */
@RunWith(AndroidHostRunner.class)
@Config(shadows = TrackingWidgetTest.LauncherAppliesPartialUpdates.class)
public class TrackingWidgetTest {

    /** The home screen applying a partial widget update to the placed widget, which Robolectric's shadow leaves out. */
    @Implements(AppWidgetManager.class)
    public static class LauncherAppliesPartialUpdates extends ShadowAppWidgetManager {
        @Implementation
        protected void partiallyUpdateAppWidget(int appWidgetId, RemoteViews views) {
            // Reapplying onto the view that getViewFor returns changes, in place, the view the
            // test inspects; without this override a partial update would leave the assertions
            // reading old visibilities.
            views.reapply(RuntimeEnvironment.getApplication(), getViewFor(appWidgetId));
        }
    }

    /**
     * Shared by setUp and settle: io-scheduled work waits here until triggerActions runs it, and
     * its clock never moves.
     */
    private final TestScheduler io = new TestScheduler();
    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server pick a free port, which is why the real port is read back on the
        // next line.
        server = StandInServer.start(0);
        RKURLCreator.switchServer(server.getPort());
        AppSignIn.signIn(server, "widget.runner@example.com", "Widget Runner", "secret1");
        app = ApplicationProvider.getApplicationContext();
        // Installed after sign-in, so any io work that sign-in does runs on the normal scheduler
        // instead of waiting on this one.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
    }

    @After
    public void tearDown() {
        // Without the reset, later tests in the same process would keep sending io work to a
        // scheduler nobody triggers.
        RxJavaPlugins.reset();
        server.stop();
    }

    @Test
    public void startAndPauseButtonsDriveTheService() {
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        // createWidget places a widget for this provider with that layout and returns its id;
        // getViewFor then gives the view the shadow holds for that id.
        int widgetId = shadowOf(widgets).createWidget(TrackingWidget.class, R.layout.widget_tracking_homescreen);

        shadowOf(widgets).getViewFor(widgetId).findViewById(R.id.startTextView).performClick();
        settle();

        assertEquals(Status.TRACKING, LiveTripServiceController.getLiveTripServiceStatus());
        View widget = shadowOf(widgets).getViewFor(widgetId);
        assertEquals(View.GONE, widget.findViewById(R.id.startTextView).getVisibility());
        assertEquals(View.VISIBLE, widget.findViewById(R.id.pauseImageView).getVisibility());

        widget.findViewById(R.id.pauseImageView).performClick();
        settle();

        assertEquals(Status.PAUSED, LiveTripServiceController.getLiveTripServiceStatus());
        // Fetched again so the checks read whatever view the manager now holds for the widget.
        widget = shadowOf(widgets).getViewFor(widgetId);
        assertEquals(View.VISIBLE, widget.findViewById(R.id.resumeImageView).getVisibility());
        assertEquals(View.VISIBLE, widget.findViewById(R.id.stopImageView).getVisibility());
        assertEquals(View.GONE, widget.findViewById(R.id.pauseImageView).getVisibility());
    }

    private void settle() {
        // Three rounds let a chain that hops from io to the main thread and back finish; each
        // round runs the io tasks due now and then drains the main looper.
        for (int i = 0; i < 3; i++) {
            io.triggerActions();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
