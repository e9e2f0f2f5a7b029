/*
 * Hosts the live-trip pages (map, stats, splits and stopwatch) in a ViewPager with an indicator of
 * dots. The inner adapter builds each page's fragment lazily and records it in a shared map keyed
 * by page index; onSaveInstanceState stores their tags so that onCreate can find the same
 * instances again through the child FragmentManager. The tracking mode sets how many pages exist.
 * In GPS mode the stopwatch slot is filtered out and swiping is enabled. In stopwatch mode paging
 * is disabled, the dots are hidden and the stopwatch page is pinned. setTrackingMode switches
 * between the two modes at runtime, and pause or resume calls are forwarded to every child
 * fragment that supports them.
 */
package com.ixmevel.callevel.trips;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.ixmevel.callevel.base.ILiveTripView;
import com.ixmevel.callevel.core.type.TrackingMode;
import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory;
import com.ixmevel.callevel.pro.databinding.FragmentLiveTripPagerBinding;
import com.ixmevel.callevel.trips.livetripfragments.LiveTripStatsFragment;
import com.ixmevel.callevel.trips.map.LiveTripMapFragment;
import com.ixmevel.callevel.trips.mvp.ILiveTrackingPauseState;
import com.ixmevel.callevel.ui.base.BaseFragment;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LiveTripViewPagerFragment extends BaseFragment implements LiveTripMapFragment.ChartSwitcher, ILiveTrackingPauseState {
    private FragmentLiveTripPagerBinding binding;

    //keeps track of what page is currently shown
    private int currentPage;

    /**
     * Maps each page index to its fragment, or to null while that page has not been built yet; the
     * adapter reads and writes it through getFragments.
     */
    private Map<Integer, Fragment> fragments;

    /**
     * Receives scroll progress so it can hide or show its footer; it stays null until
     * setLiveTripView is called.
     */
    private ILiveTripView liveTripView;

    private FragmentPagerWithIndicatorAdapter pagerAdapter;

    /**
     * The no-argument constructor keeps this default, and onCreate replaces it with the saved mode
     * when the fragment is recreated.
     */
    private TrackingMode trackingMode = TrackingMode.GPS_TRACKING_MODE;


    public LiveTripViewPagerFragment() {
        //Empty constructor required
    }

    /**
     * After recreation Android uses the empty constructor, so a mode passed here survives only
     * through the bundle that onCreate reads.
     */
    LiveTripViewPagerFragment(TrackingMode trackingMode) {
        this.trackingMode = trackingMode;
    }

    /**
     * @param filteredByTrackingMode true will return the Map of all the Fragment instances with filter on the Fragment based on the trackingMode
     *                               false will return the Map of all the Created Instances.
     * @return This will return the Map of all the Fragment Instances in LiveTrip
     */
    private Map<Integer, Fragment> getFragments(boolean filteredByTrackingMode) {
        // GPS mode works on a copy, so removing the stopwatch entry leaves the field intact: 4
        // slots become 3 and getCount reports 3 pages. In every other case the live map itself is
        // returned, so writes through it reach the field.
        if (filteredByTrackingMode && trackingMode == TrackingMode.GPS_TRACKING_MODE) {
            Map<Integer, Fragment> filteredFragments = new HashMap<>(fragments);
            filteredFragments.remove(CurrentPageEnum.STOPWATCH.getValue());
            return filteredFragments;
        } else {
            return fragments;
        }
    }

    @Override
    public void displayPauseState(long animationDuration) {
        showPauseState(true, animationDuration);
    }

    @Override
    public void displayResumeState(long animationDuration) {
        showPauseState(false, animationDuration);
    }

    boolean isShowingMap() {
        // Index 0 is the MAP page.
        return currentPage == 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        fragments = new HashMap<>(CurrentPageEnum.values().length);

        //Restore the Fragments from the FragmentManager by tag, or reserve empty slots
        if (savedInstanceState != null) {
            // The saved list holds one entry per page, with null for pages that were never built;
            // a slot stays null if no fragment with that tag is found.
            ArrayList<String> currentFragmentTags = savedInstanceState.getStringArrayList("currentFragmentTagsBundleKey");
            for (int i = 0; i < currentFragmentTags.size(); i++) {
                fragments.put(i, getChildFragmentManager().findFragmentByTag(currentFragmentTags.get(i)));
            }
        } else {
            // On a fresh start, putting a null in every slot makes the map's size equal the page
            // count before any page exists, and getCount depends on that.
            for (int i = 0; i < CurrentPageEnum.values().length; i++) {
                fragments.put(i, null);
            }
        }

        // The adapter keeps a reference to this fragment so it can read and fill the fragments
        // map.
        pagerAdapter = new FragmentPagerWithIndicatorAdapter(getChildFragmentManager(), this);

        currentPage = CurrentPageEnum.STATS.getValue();

        if (savedInstanceState != null) {
            // These keys must match the ones written in onSaveInstanceState exactly as they are
            // spelled there.
            currentPage = savedInstanceState.getInt("currentPageBundleKey", CurrentPageEnum.STATS.getValue());
            trackingMode = TrackingMode.fromValue(savedInstanceState.getInt("trackignModeKey", TrackingMode.GPS_TRACKING_MODE.getValue()));
        }

        // Stopwatch mode overrides any saved page, so a restore in that mode always lands on page
        // 3.
        if (trackingMode == TrackingMode.STOPWATCH_TRACKING_MODE){
            currentPage = CurrentPageEnum.STOPWATCH.getValue();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentLiveTripPagerBinding.inflate(getLayoutInflater());

        // Asks the parent not to intercept the gesture, so horizontal swipes reach the pager or
        // the indicator. Returning false lets the view still handle the event itself.
        View.OnTouchListener touchListener = new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        };

        binding.pager.setOnTouchListener(touchListener);
        binding.pager.setAdapter(pagerAdapter);
        // With a limit of 3, all pages stay alive off-screen, so their entries in the map stay
        // valid and pause broadcasts reach every page.
        binding.pager.setOffscreenPageLimit(CurrentPageEnum.values().length - 1);
        binding.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only swipes to the splits page and the map page are logged; the other pages send
                // nothing.
                if (position == CurrentPageEnum.SPLITS.getValue()) {
                    Map<EventProperty, String> properties = ImmutableMap.of(EventProperty.PAGE, "app.activity.tracking", EventProperty.CLICKED_THING, "When users swipe to the splits page", EventProperty.CLICK_INTENT, "When users check their splits");
                    EventLoggerFactory.INSTANCE.getEventLogger().logClickEvent("app.activity.tracking.swipe-to-splits", "app.activity.tracking", Optional.of(LoggableType.ACTIVITY_CARDIO), Optional.absent(), Optional.of(properties));
                } else if (position == CurrentPageEnum.MAP.getValue()) {
                    Map<EventProperty, String> properties = ImmutableMap.of(EventProperty.PAGE, "app.activity.tracking", EventProperty.CLICKED_THING, "When users swipe to the map", EventProperty.CLICK_INTENT, "When users check their map");
                    EventLoggerFactory.INSTANCE.getEventLogger().logClickEvent("app.activity.tracking.swipe-to-map", "app.activity.tracking", Optional.of(LoggableType.ACTIVITY_CARDIO), Optional.absent(), Optional.of(properties));
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (liveTripView != null) {
                    // Passes the left page index and the swipe fraction, for example position 1
                    // with 0.5 when the view is halfway between stats and splits.
                    liveTripView.hideShowFooter(position, positionOffset);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Binds the indicator starting at page 0; the page actually shown is set further down from
        // currentPage.
        binding.indicator.setViewPager(binding.pager, 0);
        binding.indicator.setSnap(true);

        // The mode decides whether swiping and the dots are available when the view is first
        // built.
        if (trackingMode == TrackingMode.GPS_TRACKING_MODE) {
            binding.pager.setEnabled(true);
            binding.pager.setPagingEnabled(true);
            binding.indicator.setPagingEnabled(true);
            binding.indicator.setVisibility(View.VISIBLE);
        } else {
            binding.pager.setEnabled(false);
            binding.pager.setPagingEnabled(false);
            binding.indicator.setPagingEnabled(false);
            binding.indicator.setVisibility(View.GONE);
        }

        binding.indicator.setOnTouchListener(touchListener);


        // Page changes reach ViewPagerOnPageChangeListener through the indicator, and that
        // listener keeps currentPage up to date.
        binding.indicator.setOnPageChangeListener(new ViewPagerOnPageChangeListener());
        binding.indicator.setCurrentItem(currentPage);

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding is null between this call and the next onCreateView.
        binding = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("currentPageBundleKey", currentPage);
        outState.putInt("trackignModeKey", trackingMode.getValue());
        //Save the Fragment tags so they can be found later with findFragmentByTag()
        ArrayList<String> currentFragmentTags = new ArrayList<>(CurrentPageEnum.values().length);
        for (int i = 0; i < CurrentPageEnum.values().length; i++) {
            // A page that was never built saves a null tag, which onCreate turns back into an
            // empty slot.
            currentFragmentTags.add(i, fragments.get(i) != null ? fragments.get(i).getTag() : null);
        }
        outState.putStringArrayList("currentFragmentTagsBundleKey", currentFragmentTags);
    }

    void setLiveTripView(ILiveTripView liveTripView) {
        this.liveTripView = liveTripView;
    }

    //method to update the indicator dots on the viewPager - this should only be called when the mode changes Stopwatch <-> GPS
    public void setTrackingMode(TrackingMode trackingMode) {
        // The view and binding are needed below, so a mode change that arrives before the view
        // exists is dropped.
        if (getView() == null) {
            return; // View is not created yet
        }

        // Repeating the current mode does nothing.
        if (this.trackingMode != trackingMode) {
            this.trackingMode = trackingMode;
            if (trackingMode == TrackingMode.GPS_TRACKING_MODE) {
                // Hides the stopwatch fragment, then notifies both the indicator and the adapter
                // so that getCount shrinks from 4 to 3.
                pagerAdapter.hideStopwatchFragment();
                binding.indicator.notifyDataSetChanged();
                pagerAdapter.notifyDataSetChanged();

                // Page 3 stops existing in GPS mode, so a pager sitting on it is moved to stats.
                if (currentPage == CurrentPageEnum.STOPWATCH.getValue()) {
                    currentPage = CurrentPageEnum.STATS.getValue();
                    binding.indicator.setCurrentItem(CurrentPageEnum.STATS.getValue());
                }

                binding.pager.setPagingEnabled(true);
                binding.indicator.setPagingEnabled(true);
                binding.indicator.setStrokeWidth(4f);
                binding.indicator.setVisibility(View.VISIBLE);
            } else {

                //Showing the Stopwatch Fragment
                pagerAdapter.showStopwatchFragment();
                binding.indicator.notifyDataSetChanged();
                pagerAdapter.notifyDataSetChanged();
                // Forces the pager onto index 3, which exists again now that getCount is 4 in
                // stopwatch mode.
                currentPage = CurrentPageEnum.STOPWATCH.getValue();
                binding.indicator.setCurrentItem(CurrentPageEnum.STOPWATCH.getValue());

                //paging not enabled for stopwatch mode
                binding.pager.setPagingEnabled(false);
                binding.indicator.setPagingEnabled(false);
                binding.indicator.setVisibility(View.GONE);
            }
        }
    }

    //forward the pause/resume state to the child fragments that support it
    public void showPauseState(boolean paused, long animationDuration) {
        // Goes through every child fragment, not only the pager pages, and the mode's filter does
        // not apply here.
        if (getChildFragmentManager() != null && getChildFragmentManager().getFragments() != null) {
            for (Fragment fragment : getChildFragmentManager().getFragments()) {
                if (fragment instanceof ILiveTrackingPauseState) {
                    ILiveTrackingPauseState pausable = (ILiveTrackingPauseState) fragment;
                    if (paused) {
                        pausable.displayPauseState(animationDuration);
                    } else {
                        pausable.displayResumeState(animationDuration);
                    }
                }
            }
        }
    }

    @Override
    public void switchToStats() {
        // The map page calls this through the ChartSwitcher it receives in instantiateItem.
        binding.indicator.setCurrentItem(CurrentPageEnum.STATS.getValue());
    }

    /**
     * Tracks the page the user picks. In stopwatch mode it ignores page changes, so currentPage
     * stays on the stopwatch.
     */
    private class ViewPagerOnPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            //in stopwatch tracking mode the page stays fixed and nothing is changed
            if (trackingMode == TrackingMode.STOPWATCH_TRACKING_MODE) {
                return;
            }

            // This is the value that onSaveInstanceState stores and isShowingMap checks.
            currentPage = position;
            binding.pager.setEnabled(true);
            binding.pager.setPagingEnabled(true);
            binding.indicator.setPagingEnabled(true);
        }
    }

    /**
     * Declared static with an explicit back-reference, so all its access to the host goes through
     * tripViewPagerFragment.
     */
    private static class FragmentPagerWithIndicatorAdapter extends FragmentPagerAdapter {
        private final FragmentManager fragmentManager;
        LiveTripViewPagerFragment tripViewPagerFragment;

        FragmentPagerWithIndicatorAdapter(FragmentManager fm, LiveTripViewPagerFragment tripViewPagerFragment) {
            super(fm);
            fragmentManager = fm;
            this.tripViewPagerFragment = tripViewPagerFragment;
        }

        @Override
        public int getCount() {
            // Returns 3 in GPS mode and the full 4 in stopwatch mode, taken from the filtered
            // map's size.
            return tripViewPagerFragment.getFragments(true).size();
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;

            // Positions follow CurrentPageEnum; index 3, or any other value, falls through to the
            // stopwatch.
            if (position == CurrentPageEnum.MAP.getValue()) {
                fragment = new LiveTripMapFragment();
            } else if (position == CurrentPageEnum.STATS.getValue()) {
                fragment = new LiveTripStatsFragment();
            } else if (position == CurrentPageEnum.SPLITS.getValue()) {
                fragment = new LiveTripSplitsFragment();
            } else {
                fragment = new LiveTripStopwatchFragment();
            }

            // Records the new instance in the live map so that its tag is saved on the next
            // onSaveInstanceState.
            tripViewPagerFragment.getFragments(false).put(position, fragment);
            return fragment;
        }

        void hideStopwatchFragment() {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            Fragment stopwatch = tripViewPagerFragment.getFragments(false).get(CurrentPageEnum.STOPWATCH.getValue());
            if (stopwatch != null) {
                ft.hide(stopwatch);
            }
            // Commits even when no stopwatch fragment exists yet, which gives an empty
            // transaction.
            ft.commit();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass may hand back a fragment the manager already holds, for example after
            // recreation, so the switcher is set again each time a page is instantiated.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (fragment instanceof LiveTripMapFragment){
                ((LiveTripMapFragment)fragment).setChartSwitcher(tripViewPagerFragment);
            }
            return fragment;
        }

        void showStopwatchFragment() {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            Fragment stopwatch = tripViewPagerFragment.getFragments(false).get(CurrentPageEnum.STOPWATCH.getValue());
            if (stopwatch != null) {
                ft.show(stopwatch);
            }
            ft.commit();
        }
    }

    /**
     * Each value is the pager position of its page, and the same numbers index the fragments map.
     */
    private enum CurrentPageEnum {
        MAP(0),
        STATS(1),
        SPLITS(2),
        STOPWATCH(3);

        int value;

        CurrentPageEnum(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
