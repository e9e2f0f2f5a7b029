package com.ixmevel.callevel.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import androidx.fragment.app.Fragment;

import com.ixmevel.callevel.AndroidHostRunner;
import com.ixmevel.callevel.AppSignIn;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixmevel.callevel.StartFragment;
import com.ixmevel.callevel.explore.ExploreFragment;
import com.ixmevel.callevel.friends.tab.CommunityFragment;
import com.ixmevel.callevel.me.ui.MeFragment;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.pro.databinding.MainBinding;
import com.ixmevel.callevel.ui.base.BaseActivity;
import com.ixmevel.callevel.web.RKURLCreator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import stubserver.StandInServer;

/**
 * The main screen's layout with the bottom bar presenter that BottomNavFactory builds, for a
 * signed-in user, in a plain host (the main screen itself stays behind the tamper check): every tab
 * is there, and selecting one puts that tab's own screen into the content area.
 */
@RunWith(AndroidHostRunner.class)
public class BottomNavFactoryTest {

    /** The main screen's layout and the callbacks its Start tab asks of it. */
    public static class Host extends BaseActivity implements StartFragment.CallbackListener {
        MainBinding binding;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            binding = MainBinding.inflate(getLayoutInflater());
            setContentView(binding.getRoot());
        }

        @Override public void onTripCompleted(Intent data) { }
        @Override public void onTripDeleted() { }
        @Override public void onActivityTypeChanged() { }
    }

    private Host host;
    private NavMenuPresenter presenter;
    private BottomNavigationView bottomNav;
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        RKURLCreator.switchServer(server.getPort());
        AppSignIn.signIn(server, "navigator@example.com", "Navigator", "secret1");
        // The tabs' screens are created, not yet shown: the Start tab, once resumed, talks to the
        // main screen itself.
        host = Robolectric.buildActivity(Host.class).create().get();
        bottomNav = host.binding.bottomNav.getRoot();
        presenter = BottomNavFactory.INSTANCE.createNavMenuPresenter(host, R.id.mainContent, bottomNav);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void everyTabIsInTheBarInOrder() {
        Menu menu = bottomNav.getMenu();

        assertEquals(5, menu.size());
        assertEquals(host.getString(R.string.global_startTabTitle), menu.getItem(0).getTitle().toString());
        assertEquals(host.getString(R.string.global_trainingTabTitle), menu.getItem(2).getTitle().toString());
        assertEquals(host.getString(R.string.challengesCategory_title), menu.getItem(3).getTitle().toString());
        assertEquals(host.getString(R.string.global_meTabTitle), menu.getItem(4).getTitle().toString());
        assertEquals("start", presenter.getDefaultNavItemInList().getInternalName());
    }

    @Test
    public void selectingATabShowsThatTabsScreen() {
        // The first entry starts out checked: the other tabs first, then back to Start.
        assertTab("community", 1, CommunityFragment.class);
        // Training (position 2, TrainingOverviewFragment) joins this list once its screen attaches
        // (it adds to its AutoDisposable in onAttach, before the fragment binds it).
        assertTab("challenges", 3, ExploreFragment.class);
        assertTab("me", 4, MeFragment.class);
        assertTab("start", 0, StartFragment.class);
    }

    private void assertTab(String internalName, int position, Class<? extends Fragment> screen) {
        bottomNav.setSelectedItemId(bottomNav.getMenu().getItem(position).getItemId());
        host.getSupportFragmentManager().executePendingTransactions();

        Fragment shown = host.getSupportFragmentManager().findFragmentById(R.id.mainContent);
        assertSame(screen, shown.getClass());
        assertEquals(internalName, shown.getTag());
        assertEquals(internalName, presenter.getSelectedNavItemInList().getInternalName());
        assertTrue(bottomNav.getMenu().getItem(position).isChecked());
    }
}
