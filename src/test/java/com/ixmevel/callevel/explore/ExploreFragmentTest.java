/*
 * Opens ExploreFragment for a signed-in user inside a host activity borrowed from another test,
 * and reads which ViewPager2 page is showing. With no navigation arguments it opens on page 0
 * (Challenges). The tab bar's labels and selection move the pager. An "openSubTabExtraKey"
 * argument of "races" opens it straight on page 1.
 */
package com.ixmevel.callevel.explore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import androidx.viewpager2.widget.ViewPager2;

import com.ixmevel.callevel.AndroidHostRunner;
import com.ixmevel.callevel.AppSignIn;
import com.google.android.material.tabs.TabLayout;
import com.ixmevel.callevel.onboarding.questions.OnboardingSignupReasonFragmentTest;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.web.RKURLCreator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import stubserver.StandInServer;

/**
 * The Explore tab (the bottom bar's challenges item) of a signed-in user, in a plain host: it opens on the sub-tab that
 * its navigation arguments ask for (Challenges when they ask for none), and the tab bar moves the
 * pager.
 */
@RunWith(AndroidHostRunner.class)
public class ExploreFragmentTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        RKURLCreator.switchServer(server.getPort());
        // The fragment is opened for a signed-in user, so an account is created on the local
        // server before each test.
        AppSignIn.signIn(server, "explorer@example.com", "Explorer", "secret1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The fragment is added with commitNow and the main looper is idled, so the pager has chosen
     * its page before the helper returns.
     */
    private ExploreFragment open(Bundle arguments) {
        OnboardingSignupReasonFragmentTest.Host host = Robolectric.buildActivity(OnboardingSignupReasonFragmentTest.Host.class).setup().get();
        ExploreFragment fragment = ExploreFragment.newInstance();
        fragment.setArguments(arguments);
        host.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    /**
     * Reads the pager's current page: 0 is Challenges and 1 is Races, in the same order as the
     * tabs.
     */
    private static int page(ExploreFragment fragment) {
        return ((ViewPager2) fragment.requireView().findViewById(R.id.explore_viewpager)).getCurrentItem();
    }

    @Test
    public void opensOnChallengesAndTheTabBarMovesToRaces() {
        // Null arguments mean no sub-tab is asked for, so the default page is expected.
        ExploreFragment fragment = open(null);
        TabLayout tabs = fragment.requireView().findViewById(R.id.sliding_tabs);

        assertEquals(0, page(fragment));
        assertEquals(fragment.getString(R.string.global_challengesTabTitle), tabs.getTabAt(0).getText().toString());
        assertEquals(fragment.getString(R.string.races_tab_title), tabs.getTabAt(1).getText().toString());

        // Selecting the second tab must move the pager, which the looper idle lets happen before
        // the page is read.
        tabs.selectTab(tabs.getTabAt(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, page(fragment));
    }

    @Test
    public void racesSubTabAskedForOpensOnRaces() {
        Bundle arguments = new Bundle();
        // The sub-tab is named by the string "races" under the key "openSubTabExtraKey"; it maps
        // to page 1.
        arguments.putString("openSubTabExtraKey", "races");

        ExploreFragment fragment = open(arguments);

        assertEquals(1, page(fragment));
    }
}
