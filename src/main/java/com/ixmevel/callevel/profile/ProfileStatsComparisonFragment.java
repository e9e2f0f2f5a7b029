/*
 * Hosts a pager of six stat comparison pages plus a settings page, comparing current and previous
 * week or month totals for one activity-type key. In own-stats mode (useDefaultActivityType true),
 * totals are recompiled on a background thread at creation and on every MeRefreshEvent, then
 * announced on the event bus. In friend mode, the totals given to the constructor are used as they
 * are. settingsChanged from the settings page updates the key and period, recomputes the current
 * and previous stats, and posts a MeStatsRefreshEvent. The fragment stays on the bus only between
 * resume and pause, and there its @Produce methods hand the latest events to new subscribers.
 */
package com.ixmevel.callevel.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.ixmevel.callevel.ui.base.BaseFragment;
import com.ixmevel.callevel.component.FragmentPagerWithLineIndicator;
import com.ixmevel.callevel.database.managers.PersonalStatsManager;
import com.ixmevel.callevel.core.eventBus.EventBus;
import com.ixmevel.callevel.eventbus.MeRefreshEvent;
import com.ixmevel.callevel.eventbus.MeSettingsRefreshEvent;
import com.ixmevel.callevel.eventbus.MeStatsRefreshEvent;
import com.ixmevel.callevel.me.MeStatsComparisonSettingsPageFragment;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.trips.model.PersonalTotalStat;
import com.ixmevel.callevel.core.type.TimePeriodType;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.profile.friend.FriendStatsComparisonSettingsPageFragment;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.google.common.base.Optional;
import com.squareup.otto.Produce;
import com.squareup.otto.Subscribe;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Single;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ProfileStatsComparisonFragment extends FragmentPagerWithLineIndicator implements ProfileStatsComparisonSettingsPageFragment.ProfileStatsComparisonSettingsChanged {
    private EventBus eventBus;
    private String eventName;
    private boolean useDefaultActivityType;
    /**
     * The inner maps are keyed by activity-type key, as updatePersonalTotalStats reads them. The
     * whole outer map is handed to PersonalStatsManager to pick each period's inner map.
     */
    private ConcurrentHashMap<String, Map<String, PersonalTotalStat>> personalTotals;
    /**
     * Stats for the selected period and the period before it. They stay null until first computed
     * and keep their old values when a period's map is null.
     */
    private PersonalTotalStat current;
    private PersonalTotalStat previous;
    private String activityTypeKey;
    private TimePeriodType timePeriodType;
    /**
     * Cleared in onDestroy so a compile that is still running does not deliver results to a
     * destroyed fragment.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public ProfileStatsComparisonFragment() {
        //use this constructor if instantiating from Android (onConfigChange)
    }

    /**
     * Values from this constructor survive recreation only through onSaveInstanceState, because
     * Android recreates the fragment with the no-argument constructor.
     */
    public ProfileStatsComparisonFragment(ConcurrentHashMap<String, Map<String, PersonalTotalStat>> totals, boolean shouldUseDefaultActivityType) {
        //use this constructor if invoked externally (by the host Activity, for example)
        personalTotals = totals;
        useDefaultActivityType = shouldUseDefaultActivityType;
    }

    private void compileAndUpdatePersonalTotals() {
        // Compiles on the io scheduler and delivers on the main thread, so the field updates and
        // bus posts below happen on the main thread.
        Subscription subscription = compileWeekAndMonthStats()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(totals -> {
                personalTotals = totals;
                updatePersonalTotalStats();

                // Both events are posted so settings subscribers get the new totals and stats
                // pages get the new current and previous pair.
                eventBus.post(getMeSettingsRefreshEvent());
                eventBus.post(getMeStatsRefreshEvent());
            }, e -> LogUtil.e("ProfileStatsComparisonFragment", "couldn't update personal total stats", e));

        subscriptions.add(subscription);
    }

    private Single<ConcurrentHashMap<String, Map<String, PersonalTotalStat>>> compileWeekAndMonthStats() {
        return Single.fromCallable(() -> {
            // Stats are compiled before the week and month map is read, and both steps run inside
            // the same background callable.
            PersonalStatsManager personalStatsManager = PersonalStatsManager.getInstance(getContext());

            personalStatsManager.compileAllTheStats();
            return personalStatsManager.getWeekAndMonthStats();
        });
    }

    private void updatePersonalTotalStats() {
        // Any value other than WEEK, including null, takes the month branch.
        if (timePeriodType == TimePeriodType.WEEK) {
            Map<String, PersonalTotalStat> weeksStats = PersonalStatsManager.getStatsForThisWeek(personalTotals);
            Map<String, PersonalTotalStat> lastWeeksStats = PersonalStatsManager.getStatsForLastWeek(personalTotals);

            if (weeksStats != null) {
                // A key missing from the map yields null from get, so current can become null
                // here.
                current = weeksStats.get(activityTypeKey);
            }
            if (lastWeeksStats != null) {
                previous = lastWeeksStats.get(activityTypeKey);
            }
        } else {
            //timePeriodType == TimePeriodType.MONTH
            Map<String, PersonalTotalStat> monthsStats = PersonalStatsManager.getStatsForThisMonth(personalTotals);
            Map<String, PersonalTotalStat> lastMonthsStats = PersonalStatsManager.getStatsForLastMonth(personalTotals);

            if (monthsStats != null) {
                current = monthsStats.get(activityTypeKey);
            }
            if (lastMonthsStats != null) {
                previous = lastMonthsStats.get(activityTypeKey);
            }
        }
    }

    @Produce
    public MeSettingsRefreshEvent getMeSettingsRefreshEvent() {
        // While the fragment is registered, the bus calls this producer for each new subscriber to
        // this event type.
        return new MeSettingsRefreshEvent(this, personalTotals);
    }

    @Produce
    public MeStatsRefreshEvent getMeStatsRefreshEvent() {
        return new MeStatsRefreshEvent(current, previous, activityTypeKey);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        eventBus = EventBus.getInstance();

        if (savedInstanceState != null) {
            // Restored here, before the compile decision, because after recreation the no-argument
            // constructor leaves this flag false.
            useDefaultActivityType = savedInstanceState.getBoolean("useDefaultActivityType", false);
        }

        // Only the user's own stats are compiled. Friend totals stay as they were passed in.
        if (useDefaultActivityType) {
            compileAndUpdatePersonalTotals();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parentView = super.onCreateView(inflater, container, savedInstanceState);

        if (savedInstanceState != null) {
            useDefaultActivityType = savedInstanceState.getBoolean("useDefaultActivityType", false);
            eventName = savedInstanceState.getString("eventName");

            // The saved map is copied into a new ConcurrentHashMap, since the Bundle returns it
            // only as a Serializable.
            personalTotals = new ConcurrentHashMap<>((Map) savedInstanceState.getSerializable("personalTotals"));
        }

        // Keeps two pages on each side of the current one alive.
        binding.pager.setOffscreenPageLimit(2);

        // Period and key are reset from preferences on each view creation, and the key defaults to
        // the overview key.
        timePeriodType = preferenceManager.getStatsComparisonTimePeriodType();
        activityTypeKey = ActivityType.getActivityTypeOverviewKey();

        ProfileStatsComparisonSettingsPageFragment settingsPageFragment;

        if (useDefaultActivityType) {
            Optional<String> activity = preferenceManager.getStatsComparisonActivityName();

            if (activity.isPresent()) {
                activityTypeKey = activity.get();
            }

            // Me Stats comparison page
            settingsPageFragment = new MeStatsComparisonSettingsPageFragment();
        } else {
            // Friend Stats comparison page
            settingsPageFragment = new FriendStatsComparisonSettingsPageFragment();

            // Friend mode computes current and previous right away from the passed totals, while
            // own mode waits for the compile result.
            updatePersonalTotalStats();
        }

        setPageIndicatorStrokeColor(R.color.sabertooth_10pcct);
        addPage(0, new ProfileStatsComparisonDistancePage());
        addPage(1, new ProfileStatsComparisonPacePage());
        addPage(2, new ProfileStatsComparisonActivitiesPage());
        addPage(3, new ProfileStatsComparisonCaloriesPage());
        addPage(4, new ProfileStatsComparisonElevationPage());
        addPage(5, new ProfileStatsComparisonDurationPage());
        // The settings page sits last at index 6, giving seven pages in all.
        addPage(6, settingsPageFragment);

        ViewPager2.OnPageChangeCallback pageChangeListener = new ViewPager2.OnPageChangeCallback() {

            @Override
            public void onPageSelected(int position) {
                Fragment frag = getPage(position);
                // this method is called when the page is selected, either when the page itself was swiped to, or the slide on the indicator was moved
                if (frag != null) {
                    // Each selection of an existing page increments this analytics counter.
                    incrementAnalyticsAttribute("Page Swipes");

                    if (frag instanceof BaseFragment) {
                        ((BaseFragment) frag).manuallyLogViewPagerNewPageSelected();
                    }
                }
            }

            public void onPageScrollStateChanged(int state) { /* no-op */ }
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { /* no-op */ }
        };

        int lastPosition = preferenceManager.getStatsComparisonPageIndex();
        // A saved index at or beyond the page count, for example 9 with seven pages, falls back to
        // page 0.
        binding.pager.setCurrentItem(lastPosition < getPageCount() ? lastPosition : 0);
        binding.pager.registerOnPageChangeCallback(pageChangeListener);

        return parentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        subscriptions.clear();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Unregistering while paused means refresh events posted during that time are not received
        // here.
        eventBus.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registering lets the producers deliver the latest settings and stats events to
        // subscribers on resume.
        eventBus.register(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean("useDefaultActivityType", useDefaultActivityType);
        // Saved so that onCreate and onCreateView can restore mode, totals and event name after
        // recreation.
        outState.putSerializable("personalTotals", personalTotals);
        outState.putString("eventName", eventName);
    }

    @Subscribe
    public void refresh(MeRefreshEvent refreshEvent) {
        // Friend mode ignores refresh events, because its totals come only from the constructor.
        if (useDefaultActivityType) {
            compileAndUpdatePersonalTotals();
        }
    }

    @Override
    public void settingsChanged(String activity, TimePeriodType timePeriodInput) {
        // A null argument keeps the current value, so the settings page can change only the
        // activity or only the period.
        if (activity != null) {
            activityTypeKey = activity;
        }

        if (timePeriodInput != null) {
            timePeriodType = timePeriodInput;
        }

        updatePersonalTotalStats();

        // Builds the same event that getMeStatsRefreshEvent produces, now holding the recomputed
        // pair.
        eventBus.post(new MeStatsRefreshEvent(current, previous, activityTypeKey));
    }
}
