package com.ixmevel.callevel.trips.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.tabs.TabLayout;

import com.ixmevel.callevel.AndroidHostRunner;
import com.ixmevel.callevel.AppSignIn;
import com.ixmevel.callevel.trips.TripsModule;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.trips.model.HistoricalTrip;
import com.ixmevel.callevel.web.RKURLCreator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.StandInServer;

/** Sharing a saved trip: the share screen hands the system share sheet the trip's picture and its web page. */
@RunWith(AndroidHostRunner.class)
public class ShareActivityTest {

    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        RKURLCreator.switchServer(server.getPort());
        AppSignIn.signIn(server, "share.runner@example.com", "Share Runner", "secret1");
        app = ApplicationProvider.getApplicationContext();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void graphicShareSendsThePictureAndTheTripsPage() throws InterruptedException {
        HistoricalTrip trip = TripsModule.getTripsPersister().createNewHistoricalTrip(ActivityType.RUN, null, null, null);
        trip.setDistance(10000.0);
        trip.setElapsedTimeInSeconds(3000.0);
        TripsModule.getTripsPersister().saveTrip(trip);

        Intent open = ShareActivity.getStartingIntent(app, trip.getTripId(), null, false, ShareOverlayMode.DEFAULT);
        ShareActivity screen = Robolectric.buildActivity(ShareActivity.class, open).setup().get();
        // The trip loads on an io thread; the tabs are bound to it (the graphic shows its distance) once it is there.
        for (int i = 0; i < 600; i++) {
            idle();
            TextView label = screen.findViewById(com.ixmevel.callevel.pro.R.id.share_center_label);
            if (label != null && label.getText().length() > 0) break;
            Thread.sleep(100);
        }

        TabLayout tabs = screen.findViewById(com.ixmevel.callevel.pro.R.id.tabs);
        // The last tab is taken as the graphic share tab.
        tabs.getTabAt(tabs.getTabCount() - 1).select();
        idle();
        // The parent of the preview container is the graphic page. Searching from it finds that
        // page's share button and not one on another page.
        View graphic = (View) screen.findViewById(com.ixmevel.callevel.pro.R.id.share_graphic_preview_container).getParent();
        View share = graphic.findViewById(com.ixmevel.callevel.pro.R.id.activity_share_button);
        assertNotNull(share);
        share.performClick();
        Intent chooser = null;
        // Each round sleeps before idling, giving picture work off the main thread time first. The
        // loop stops at the first started activity or after about a minute.
        for (int i = 0; i < 600 && chooser == null; i++) {
            Thread.sleep(100);
            idle();
            chooser = shadowOf(screen).getNextStartedActivity();
        }

        // When no chooser was started, the latest toast's text becomes the failure message,
        // showing any error the screen reported.
        assertNotNull(ShadowToast.getTextOfLatestToast(), chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        // The shared text is the failure message. It must contain "cardio/" followed by the trip's
        // uuid.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT).contains("cardio/" + trip.getUuid()));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
