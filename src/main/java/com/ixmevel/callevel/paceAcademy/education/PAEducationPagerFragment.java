/*
 * Hosts a three-page ViewPager2 of PAEducationFragment pages with a tab indicator, and logs page
 * views and page switches. currentPosition is a 1-based page number that tab selection updates and
 * the activity reads for its own events. attemptPageBackward works on the pager's 0-based item
 * instead. The referrer comes from the arguments and is added to the default attributes and to
 * every page-switch event.
 */
package com.ixmevel.callevel.paceAcademy.education;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.pro.databinding.FragmentPaceAcademyPagerBinding;
import com.ixmevel.callevel.ui.base.BaseFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PAEducationPagerFragment extends BaseFragment {

    private static String ARG_REFERRER = "-referrer-";

    private FragmentPaceAcademyPagerBinding binding;
    private String referrer;
    /**
     * 1-based to match the logged page, so it starts at 1 for the first page.
     */
    private int currentPosition = 1;

    static PAEducationPagerFragment create(String referrer) {
        PAEducationPagerFragment fragment = new PAEducationPagerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_REFERRER, referrer);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Three fixed pages whose list order is the page order.
     */
    private static List<PAEducationFragment> getFragments() {
        List<PAEducationFragment> results = new ArrayList<>(3);
        results.add(PAEducationFragment.create(R.drawable.wtlr_education_background_0,
                R.string.pa_education_title_1,
                R.string.pa_education_subtitle_1));
        results.add(PAEducationFragment.create(R.drawable.wtlr_education_background_1,
                R.string.pa_education_title_2,
                R.string.pa_education_subtitle_2));
        results.add(PAEducationFragment.create(R.drawable.wtlr_education_background_2,
                R.string.pa_education_title_3,
                R.string.pa_education_subtitle_3));
        return results;
    }

    private void logPageSwitch(int previousPage, int nextPage) {
        Map<String, String> attributes = ImmutableMap.of(
                "previous-page", String.valueOf(previousPage),
                "next-page", String.valueOf(nextPage),
                "referrer", referrer
        );

        Map<EventProperty, String> properties = ImmutableMap.of(
                EventProperty.CLICK_INTENT, "read-pace-academy-education"
        );

        // The screen name uses currentPosition, which is still the old page here: moving from page
        // 1 to 2 logs previous-page 1, next-page 2 and screen app.pace-academy.education.1.
        EventLoggerFactory.INSTANCE.getEventLogger()
                .logClickEvent("app.pace-academy.education.page-switch", "app.pace-academy.education." + currentPosition,
                        getLoggableType(), Optional.of(attributes), Optional.of(properties));
    }

    boolean attemptPageBackward() {
        // The pager item is 0-based, so item 0 returns false and lets the activity close. A smooth
        // scroll reaches onTabSelected through the mediator, which updates currentPosition.
        int position = binding.pager.getCurrentItem();
        if (position > 0) {
            binding.pager.setCurrentItem(position - 1, true);
            return true;
        }
        return false;
    }

    int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public Optional<LoggableType> getLoggableType() {
        return Optional.of(LoggableType.PACE_ACADEMY);
    }

    @Override
    public Optional<String> getViewEventName() {
        return Optional.of("app.pace-academy.education." + currentPosition);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assumes the arguments from create(); the empty default applies only when the referrer
        // key is missing.
        referrer = getArguments().getString(ARG_REFERRER, "");
        setDefaultAttributesWithMap(ImmutableMap.of("referrer", referrer));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentPaceAcademyPagerBinding.inflate(inflater, container, false);

        // The adapter is tied to this fragment, so the pages follow its lifecycle.
        binding.pager.setAdapter(new FragmentPagerWithIndicatorAdapter(this, getFragments()));

        // The configure callback is empty, so tabs carry no text and serve only as the position
        // indicator.
        new TabLayoutMediator(binding.indicator, binding.pager, (tab, position) -> {}).attach();
        binding.indicator.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Page positions are logged 1-based
                logPageSwitch(currentPosition, tab.getPosition() + 1);
                // Updated only after logPageSwitch so that it still sees the old page; the view
                // event that follows reports the new one.
                currentPosition = tab.getPosition() + 1;
                manuallyLogViewPagerNewPageSelected();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {}

            @Override
            public void onTabReselected(TabLayout.Tab tab) {}
        });

        // The listener was added after attach, so the initial selection never reaches it; this
        // logs the first page view.
        manuallyLogViewPagerNewPageSelected();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    private static class FragmentPagerWithIndicatorAdapter extends FragmentStateAdapter {

        private final List<PAEducationFragment> fragments;

        FragmentPagerWithIndicatorAdapter(Fragment fragment, List<PAEducationFragment> fragments) {
            super(fragment);
            this.fragments = fragments;
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Each call builds a fresh instance from getFragments(), since a used one can't be re-added.
            return getFragments().get(position);
        }

        @Override
        public int getItemCount() {
            // The count comes from the constructor's list, while createFragment builds new
            // instances; both come from getFragments, so they hold the same three pages.
            return fragments.size();
        }
    }

}
