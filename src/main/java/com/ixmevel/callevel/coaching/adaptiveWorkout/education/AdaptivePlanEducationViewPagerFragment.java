/*
 * Hosts the four education pages in a swipeable pager with a tab-based indicator and a build-plan
 * button. onCreate reads the purchase channel and builds all four page fragments up front.
 * onCreateView wires them into a FragmentStateAdapter, keeps them all alive, and links the
 * indicator so each page selection updates currentPage, the swipe count and the selected page's
 * own analytics. A touch listener locks a gesture once it starts moving mostly sideways, keeping
 * parent views from intercepting it. The button logs a click named after the current page and
 * hands control to the host activity, which must be AdaptivePlanEducationActivity.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.education;

import android.content.Context;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.ixmevel.callevel.logging.analytics.PurchaseChannel;
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.pro.databinding.TrainingEducationPagerWithIndicatorFragmentBinding;
import com.ixmevel.callevel.ui.base.BaseFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AdaptivePlanEducationViewPagerFragment extends BaseFragment {

    private GestureDetector swipeGestureDetector;
    /**
     * True from the first mostly horizontal move of a gesture until its ACTION_UP.
     */
    private boolean mIsLockOnHorizontalAxis = false;
    private TrainingEducationPagerWithIndicatorFragmentBinding binding;
    /**
     * Replaced in onCreate by an unmodifiable list of exactly four pages. It stays empty until
     * then, so the adapter must not be created earlier.
     */
    private List<AdaptiveEducationPageFragment> pageFragments = new ArrayList<>(4);

    /**
     * Zero-based index of the page last selected through the indicator; 0 matches the pager's
     * starting page.
     */
    private int currentPage = 0;
    private PurchaseChannel purchaseChannel;

    static AdaptivePlanEducationViewPagerFragment create(PurchaseChannel purchaseChannel) {
        final Bundle bundle = new Bundle();
        bundle.putSerializable("extraPurchaseChannel", purchaseChannel);
        final AdaptivePlanEducationViewPagerFragment f = new AdaptivePlanEducationViewPagerFragment();
        f.setArguments(bundle);
        return f;
    }

    private void createPageFragments() {
        // getString needs the fragment attached, which is why this runs from onCreate. The numbers
        // 1 to 4 are the page numbers each page uses for its own view event name.
        pageFragments = Collections.unmodifiableList(Arrays.asList(
            AdaptiveEducationPageFragment.create(
                    getString(R.string.first_page_title),
                    getString(R.string.first_page_subtext),
                    R.drawable.adaptive_education_1,
                    1, purchaseChannel),
            AdaptiveEducationPageFragment.create(
                    getString(R.string.second_page_title),
                    getString(R.string.second_page_subtext),
                    R.drawable.adaptive_education_2,
                    2, purchaseChannel),
            AdaptiveEducationPageFragment.create(
                    getString(R.string.third_page_title),
                    getString(R.string.third_page_subtext),
                    R.drawable.adaptive_education_3,
                    3, purchaseChannel),
            AdaptiveEducationPageFragment.create(
                    getString(R.string.fourth_page_title),
                    getString(R.string.fourth_page_subtext),
                    R.drawable.adaptive_education_4,
                    4, purchaseChannel)
        ));
    }

    private void onBuildPlanClicked() {

        // With currentPage 1 the name is "app.training.adaptive-workout.education.2", so the click
        // is logged as "app.training.adaptive-workout.education.2.CTA-pressed".
        final String currentVewName = getViewEventName().or("app.training.adaptive-workout.education.unknown");
        // Log the event when the CTA is pressed
        putAnalyticsAttribute("Button Pressed", "CTA Pressed");
        EventLoggerFactory
                .INSTANCE
                .getEventLogger()
                .logClickEvent(currentVewName + ".CTA-pressed",
                        currentVewName,
                        getLoggableType(),
                        Optional.absent(),
                        Optional.absent());
        ((AdaptivePlanEducationActivity)getActivity()).educationFlowCtaStarted();
        manuallyLogViewPagerNewPageSelected();
    }

    private boolean onPagerTouch(final View view, final MotionEvent event) {
        // Once locked, every event except ACTION_UP keeps asking ancestors not to intercept.
        // ACTION_UP releases the lock for the next gesture.
        if (mIsLockOnHorizontalAxis) { // lock
            if (event.getAction() == MotionEvent.ACTION_UP) {
                mIsLockOnHorizontalAxis = false;
            } else {
                ((ViewPager)view).requestDisallowInterceptTouchEvent(true);
            }
        } else {
            // Only moves are tested. The detector returns true here when its onScroll reports a
            // horizontal-dominant scroll, for example distanceX 12 against distanceY 5.
            if (event.getAction() == MotionEvent.ACTION_MOVE && swipeGestureDetector.onTouchEvent(event)) {
                ((ViewPager)view).requestDisallowInterceptTouchEvent(true);
                mIsLockOnHorizontalAxis = true;
            }
        }
        // Returning false leaves the event unconsumed, so the pager still scrolls normally.
        return false;
    }

    private class FragmentPagerWithIndicatorAdapter extends FragmentStateAdapter {
        FragmentPagerWithIndicatorAdapter(Fragment fragment) { super(fragment); }
        /**
         * Returns the prebuilt instances rather than new ones, so the pages shown are the same
         * objects made in createPageFragments.
         */
        @NonNull @Override public Fragment createFragment(int position) { return pageFragments.get(position); }
        @Override public int getItemCount() { return pageFragments.size(); }
    }

    @Override
    public Optional<String> getViewEventName() {
        // currentPage starts at 0 and is only set from tab positions, so normally the name carries
        // the page number counted from 1. For example, position 3 gives
        // "app.training.adaptive-workout.education.4".
        if (currentPage == -1) {
            return Optional.of("app.training.adaptive-workout.education.unknown");
        }
        return Optional.of("app.training.adaptive-workout.education." + (currentPage + 1));
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Built here because it needs a Context. It holds only a stateless listener, so one
        // detector serves every view the fragment creates.
        swipeGestureDetector = new GestureDetector(context, new SwipeGestureDetector());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is dereferenced directly, so the fragment must be built through create.
        if (getArguments().containsKey("extraPurchaseChannel")) {
            purchaseChannel = (PurchaseChannel) getArguments().getParcelable("extraPurchaseChannel");
        }

        createPageFragments();

        setDefaultAttributesWithMap(ImmutableMap.of(
           "Button Pressed", "None"
        ));

        // "Swipe Count" starts as a numeric attribute so onTabSelected can increment it.
        setNumericDefaultAttributes(Collections.singletonList("Swipe Count"));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = TrainingEducationPagerWithIndicatorFragmentBinding.inflate(inflater, container, false);
        RelativeLayout root = binding.getRoot();

        binding.pager.setAdapter(new FragmentPagerWithIndicatorAdapter(this));
        // A limit equal to the page count keeps all four pages created. That lets onTabSelected
        // find any page by tag instead of getting null.
        binding.pager.setOffscreenPageLimit(pageFragments.size());
        binding.pager.setOnTouchListener((view, event) -> onPagerTouch(view, event));

        // The empty configuration callback leaves the tabs without text, so the tab row only
        // serves as a page indicator kept in sync with the pager.
        new TabLayoutMediator(binding.indicator, binding.pager, (tab, position) -> {}).attach();
        binding.indicator.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(final TabLayout.Tab tab) {

                LogUtil.i("Page Event", "page selected position=" + tab.getPosition());
                // Any selection counts, whether it came from a swipe or a tap on the indicator.
                incrementAnalyticsAttribute("Swipe Count");
                // FragmentStateAdapter tags each page "f" plus its item id. Here the id equals the
                // position because getItemId is not overridden, so position 2 is found as "f2".
                final AdaptiveEducationPageFragment activeFragment =
                        (AdaptiveEducationPageFragment)getChildFragmentManager().findFragmentByTag("f" + tab.getPosition());
                // Direction is decided against the old currentPage before it is overwritten below.
                // Moving from 2 to 1 is "Backed Up", and a move to the same or a higher index is
                // "Advanced".
                if (currentPage > tab.getPosition()) {
                    activeFragment.putAnalyticsAttribute("Page Swiped", "Backed Up");
                } else {
                    activeFragment.putAnalyticsAttribute("Page Swiped","Advanced");
                }
                currentPage = tab.getPosition();
                activeFragment.manuallyLogViewPagerNewPageSelected();
            }

            @Override public void onTabUnselected(final TabLayout.Tab tab) {}
            @Override public void onTabReselected(final TabLayout.Tab tab) {}
        });

        // The button is shown on every page, not only the last.
        binding.buttonBuildPlanCta.setVisibility(View.VISIBLE);
        binding.buttonBuildPlanCta.setOnClickListener(view -> onBuildPlanClicked());

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        binding = null;
    }

    private static class SwipeGestureDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Treats a scroll as horizontal only when horizontal movement strictly exceeds
            // vertical, so an exact diagonal does not lock the gesture.
            return Math.abs(distanceX) > Math.abs(distanceY);
        }
    }
}
