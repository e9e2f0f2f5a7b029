/*
 * Checks the shoe setup's brand search against a StandInServer. The test publishes a two-brand
 * catalogue, points the app at the server's port, opens ShoeSearchActivity for brands, and polls
 * the main looper until results or the error view appear. It then lays out the results list at a
 * fixed size, so its rows exist as child views, and reads their texts in order.
 */
package com.ixmevel.callevel.shoetracker.presentation.onboarding.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixmevel.callevel.AndroidHostRunner;
import com.ixmevel.callevel.shoes.ShoeTrackerConstants.AddShoeType;
import com.ixmevel.callevel.shoes.ShoeTrackerConstants.ShoeDetailsLocation;
import com.ixmevel.callevel.shoetracker.R;
import com.ixmevel.callevel.web.RKURLCreator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StandInServer;

/**
 * The shoe setup's brand search, with the staging server chosen (the developer settings' Server row):
 * it lists the brands of the catalogue that the catalogue side published on that server, by name
 * after the app's own "Other", and shows no error.
 */
@RunWith(AndroidHostRunner.class)
public class ShoeBrandSearchTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theBrandSearchListsTheBrandsOfThePublishedCatalogue() throws Exception {
        // The brands are published out of name order, so the expected list shows that the screen
        // sorts them.
        server.publishShoeCatalogue(Map.of("brands", List.of(
                Map.of("brand", "Saucony", "models", List.of("Ride", "Guide")),
                Map.of("brand", "Brooks", "models", List.of("Ghost")))));
        RKURLCreator.switchServer(server.getPort());
        Application app = RuntimeEnvironment.getApplication();

        ShoeSearchActivity search = Robolectric.buildActivity(ShoeSearchActivity.class,
                ShoeSearchActivity.Companion.callingIntent(app, AddShoeType.Brand, "", "", ShoeDetailsLocation.ADD)).setup().get();
        RecyclerView results = search.findViewById(R.id.search_results_view);
        // Each pass runs queued main-thread work and then sleeps 25 ms. The loop ends once the
        // list has items, the error view is visible, or 60 seconds pass, and the assertions below
        // tell which.
        for (long deadline = System.currentTimeMillis() + 60_000; results.getAdapter().getItemCount() == 0
                && search.findViewById(R.id.error_view).getVisibility() != View.VISIBLE && System.currentTimeMillis() < deadline; Thread.sleep(25)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A RecyclerView creates its row views only during layout, so without measure and layout
        // getChildCount() stays 0.
        results.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        results.layout(0, 0, 1080, 4000);

        List<String> brands = new ArrayList<>();
        for (int i = 0; i < results.getChildCount(); i++) {
            brands.add(((TextView) results.getChildAt(i)).getText().toString());
        }
        assertEquals(View.GONE, search.findViewById(R.id.error_view).getVisibility());
        // Other comes first, ahead of the published brands in name order.
        assertEquals(List.of("Other", "Brooks", "Saucony"), brands);
    }
}
