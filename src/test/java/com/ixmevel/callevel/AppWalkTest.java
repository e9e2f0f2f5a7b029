/*
 * Walks the way in by dispatched touches. The lander's log-in button is tapped. The sign-in page's
 * URL is read from the started intent. The StandInServer issues a code for it, and that code comes
 * back to the lander as a redirect. A host then gets the real bottom bar, and each tab is tapped.
 * assertControls recurses over the decor view, and touch taps one view. Both build their touches
 * with event() and label failures with name(). The main looper is idled after each touch so that
 * posted work runs before the checks.
 */
package com.ixmevel.callevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixmevel.callevel.navigation.BottomNavFactory;
import com.ixmevel.callevel.navigation.BottomNavFactoryTest;
import com.ixmevel.callevel.onboarding.SignupActivity;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.web.RKURLCreator;
import com.telvedex.id.activity.AsicsIdActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import stubserver.StandInServer;

/**
 * The way in by touch on a 360 x 740 dp phone: the logged-out lander's log-in button, the ASICS ID page's
 * redirect, then the main screen's layout with its bottom bar (the main screen itself stays behind the tamper
 * check) and each tab. Every control that the code wires on these screens has a size, lies on the screen
 * (or scrolls onto it) and takes a touch at its centre.
 */
@RunWith(AndroidHostRunner.class)
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppWalkTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, and RKURLCreator is then switched to whatever
        // port the server got.
        server = StandInServer.start(0);
        RKURLCreator.switchServer(server.getPort());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void everyControlFromTheLanderToEachTabTakesATouch() throws Exception {
        // setup() takes the lander through create, start, resume and visible, so its views are
        // laid out with sizes before they are checked.
        ActivityController<SignupActivity> lander = Robolectric.buildActivity(SignupActivity.class).setup();
        assertControls(lander.get(), lander.get().getWindow().getDecorView());
        touch(lander.get(), lander.get().findViewById(R.id.asicsIdLoginButton));
        Intent page = shadowOf(lander.get()).getNextStartedActivity();
        assertEquals(AsicsIdActivity.class.getName(), page.getComponent().getClassName());

        // The ASICS ID page: the person signs in, and the page redirects to the lander with a code.
        Uri url = null;
        // Any String extra starting with http is taken as the page URL, and the last one found
        // wins. If there is none, url stays null and the next line throws.
        for (String key : page.getExtras().keySet()) {
            Object value = page.getExtras().get(key);
            if (value instanceof String && ((String) value).startsWith("http")) {
                url = Uri.parse((String) value);
            }
        }
        // The redirect intent is the page's redirect_uri with code appended, for example
        // redirect_uri?code=<issued code>.
        String code = server.issueAsicsIdCode(url.getQueryParameter("code_challenge"), "walker@example.com", "Walker");
        lander.newIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse(url.getQueryParameter("redirect_uri")).buildUpon().appendQueryParameter("code", code).build()));
        // Up to 600 rounds of idling and a 50 ms sleep, about 30 s in all. The sleep is skipped on
        // the round that finds the started screen.
        Intent next = null;
        for (int i = 0; i < 600 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(lander.get()).getNextStartedActivity();
            Thread.sleep(next == null ? 50 : 0);
        }
        assertNotNull("the sign-in opened no screen", next);

        // The host is only created at first, so the nav presenter is attached before it is
        // started, resumed and made visible.
        ActivityController<BottomNavFactoryTest.Host> main = Robolectric.buildActivity(BottomNavFactoryTest.Host.class).create();
        BottomNavFactoryTest.Host host = main.get();
        BottomNavigationView bottomNav = host.findViewById(R.id.bottomNav);
        BottomNavFactory.INSTANCE.createNavMenuPresenter(host, R.id.mainContent, bottomNav);
        main.start().resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        // Tabs run from last to first, so the Start tab, which needs the paused host, comes last.
        // With five items, i goes 4, 3, 2, 1 and then pauses for 0.
        for (int i = bottomNav.getMenu().size() - 1; i >= 0; i--) {
            if (i == 0) {
                // Resumed, the Start tab asks the main screen itself to pull notifications: it is
                // walked with the host as far as started.
                main.pause();
            }
            int item = bottomNav.getMenu().getItem(i).getItemId();
            touch(host, bottomNav.findViewById(item));
            Fragment shown = host.getSupportFragmentManager().findFragmentById(R.id.mainContent);
            assertTrue(bottomNav.getMenu().getItem(i).isChecked());
            assertNotNull(shown);
            assertControls(host, host.getWindow().getDecorView());
        }
    }

    /** Each shown view with a click listener: not 0 px, on the screen (scrolled to it), and pressed by a touch. */
    private static void assertControls(Activity activity, View view) {
        if (!view.isShown()) {
            return;
        }
        if (view.hasOnClickListeners()) {
            String name = activity.getClass().getSimpleName() + " " + name(view);
            assertTrue(name + " is 0 px", view.getWidth() > 0 && view.getHeight() > 0);
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
            shadowOf(Looper.getMainLooper()).idle();
            Rect shown = new Rect();
            View root = activity.getWindow().getDecorView();
            assertTrue(name + " is off the screen", view.getGlobalVisibleRect(shown)
                    && new Rect(0, 0, root.getWidth(), root.getHeight()).contains(shown.centerX(), shown.centerY()));
            // Only a down is sent, and the clock is moved past the tap timeout so the delayed
            // pressed state is set. A cancel then ends the gesture without a click, so checking a
            // control never fires it.
            MotionEvent down = event(MotionEvent.ACTION_DOWN, shown.exactCenterX(), shown.exactCenterY());
            root.dispatchTouchEvent(down);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout() + 10));
            boolean pressed = view.isPressed();
            root.dispatchTouchEvent(event(MotionEvent.ACTION_CANCEL, shown.exactCenterX(), shown.exactCenterY()));
            assertTrue(name + " is not reached by a touch at " + shown, pressed);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                assertControls(activity, ((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * A full down and up, so the click listener runs. Idling lets its main-looper work finish
     * before the caller checks.
     */
    private static void touch(Activity activity, View view) {
        Rect shown = new Rect();
        assertTrue(name(view) + " is not shown", view.getGlobalVisibleRect(shown) && view.getWidth() > 0 && view.getHeight() > 0);
        View root = activity.getWindow().getDecorView();
        root.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, shown.exactCenterX(), shown.exactCenterY()));
        root.dispatchTouchEvent(event(MotionEvent.ACTION_UP, shown.exactCenterX(), shown.exactCenterY()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MotionEvent event(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    /**
     * Falls back to the class name when the view has no resource id, because getResourceEntryName
     * throws NotFoundException then.
     */
    private static String name(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException noResourceId) {
            return view.getClass().getSimpleName();
        }
    }
}
