/*
 * Runs the information page screen under Robolectric against a local StandInServer. setUp starts
 * the server on a free port, points the app's URLs at it, brings up Firebase and the logging, UI
 * and info-page modules, and gives the shadowed active network internet. Each test registers a
 * page on the server, or registers none. It then opens the activity through open, which pumps the
 * paused main looper until the loading animation is gone. Finally it reads the toolbar title or
 * the visibility of the error and component views.
 */
package com.ixmevel.callevel.ui.infoPage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.google.firebase.FirebaseApp;
import com.ixmevel.callevel.ModuleFactory;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.infoPage.page.InformationPageContainerActivity;
import com.ixmevel.callevel.web.RKURLCreator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.Single;
import stubserver.StandInServer;

/**
 * An information page, opened as the notifications and running group screens open it (its internal
 * name in the intent): the page that the web API has under that name fills the screen with its
 * title, and a name it does not know shows the error page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class InformationPageContainerActivityTest {
    /**
     * One server per test: it is created in setUp and stopped in tearDown, so no port stays bound
     * from one test to the next.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server take any free port, which getPort then reports.
        server = StandInServer.start(0);
        // Redirects the app's web URLs to the server's port, so the page request made in open
        // reaches this server.
        RKURLCreator.switchServer(server.getPort());
        Application app = ApplicationProvider.getApplicationContext();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        FirebaseApp.initializeApp(app);
        // Set again after FirebaseApp.initializeApp, so the handler in force during the tests is
        // this one, which prints any uncaught exception.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        // The logging module gets an event sender that completes at once with a plain Object for
        // any batch of events.
        ModuleFactory.initializeLoggingModule(app, events -> Single.just(new Object()), LogUtil.getCrashLogger());
        ModuleFactory.initializeUiModule(app);
        ModuleFactory.initializeInfoPageModule(app);
        // The active network is given NET_CAPABILITY_INTERNET, so a connectivity check made
        // through ConnectivityManager sees the device as online.
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the page and runs the main looper until the page's request has ended. */
    private View open(String internalName) throws InterruptedException {
        Application app = ApplicationProvider.getApplicationContext();
        // newInstance builds the intent that carries the internal name. setup() drives the
        // activity through create, start and resume, which places the page fragment in
        // infoPageContainer.
        InformationPageContainerActivity activity = Robolectric.buildActivity(InformationPageContainerActivity.class,
                InformationPageContainerActivity.Companion.newInstance(internalName, app)).setup().get();
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.infoPageContainer);
        View view = page.requireView();
        // At most 600 rounds of 50 ms, about 30 seconds. The loop ends as soon as the loading
        // animation is GONE. If it never hides, the view is returned as it is and the test's
        // assertions report the failure.
        for (int i = 0; i < 600 && view.findViewById(R.id.loading_animation).getVisibility() != View.GONE; i++) {
            Thread.sleep(50);
            // In PAUSED looper mode, work posted to the main thread runs only when the looper is
            // idled, so results posted back by the request are applied here.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return view;
    }

    @Test
    public void publishedPageShowsItsTitle() throws Exception {
        // The page's component and floatingCtas lists are empty, so only its title is checked.
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("title", "Race day tips");
        page.put("language", "en");
        page.put("components", new ArrayList<>());
        page.put("floatingCtas", new ArrayList<>());
        // Registered under the same internal name that open puts into the intent.
        server.addInfoPage("race-day-tips", page);

        View view = open("race-day-tips");

        assertEquals("Race day tips", ((Toolbar) view.findViewById(R.id.toolbar)).getTitle().toString());
        // A page that loaded keeps the error layout hidden.
        assertEquals(View.GONE, view.findViewById(R.id.error_layout).getVisibility());
    }

    @Test
    public void unknownPageShowsTheErrorPage() throws Exception {
        // Nothing is registered under this name, so the server has no page to return for it.
        View view = open("no-such-page");

        assertEquals(View.VISIBLE, view.findViewById(R.id.error_layout).getVisibility());
        // On the error path the component list is hidden as well.
        assertEquals(View.GONE, view.findViewById(R.id.component_rv).getVisibility());
    }
}
