/*
 * Shows four fixed education pages in a swipeable pager with a circle indicator and tracks how the
 * user moves through them. The page fragments are built once in onCreate from string and image
 * resources, each one with the purchase channel, and the adapter serves them from that list. A
 * page-change listener keeps currentPage, counts swipes, and tags the page being left as advanced
 * or backed up before that page logs the selection. Touch handling locks a horizontal drag onto
 * the pager so that a parent view cannot intercept it mid-swipe.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.education;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTouch;
import butterknife.Unbinder;

import com.ixmevel.callevel.ui.base.BaseFragment;
import com.ixmevel.callevel.component.RKCirclePageIndicator;
import com.ixmevel.callevel.component.RKViewPager;
import com.ixmevel.callevel.logging.analytics.PurchaseChannel;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class EducationViewPagerFragment extends BaseFragment {
    static final String TAG = "EducationViewPagerFragment";

    @BindView(R.id.indicator)
    RKCirclePageIndicator pageIndicator;
    @BindView(R.id.pager)
    RKViewPager viewPager;

    private Unbinder unbinder;
    /**
     * createPageFragments replaces this with an unmodifiable four-entry list; the adapter reads it
     * directly, so it must be filled before onCreateView sets the adapter.
     */
    private List<PageFragment> pageFragments = new ArrayList<>(4);
    private GestureDetector swipeGestureDetector;
    /**
     * Set once a move is judged horizontal, and held until the finger lifts.
     */
    private boolean mIsLockOnHorizontalAxis = false;
    /**
     * Zero-based index of the page last reported to onPageSelected; it is also used to find the
     * fragment being left.
     */
    private int currentPage = 0;
    private PurchaseChannel purchaseChannel;

    /**
     * Keeping the channel in the arguments lets it survive recreation; onCreate reads it back.
     */
    static EducationViewPagerFragment create(PurchaseChannel purchaseChannel) {
        Bundle args = new Bundle();
        args.putSerializable("extraPurchaseChannel", purchaseChannel);
        EducationViewPagerFragment fragment = new EducationViewPagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void createPageFragments() {
        // Only the fourth page gets showCtaButton true, so only it shows the call to action. The
        // numbers 1 to 4 become each page's view event suffix, and the first page uses
        // FirstPageFragment for its own layout.
        pageFragments = Collections.unmodifiableList(Arrays.asList(
                FirstPageFragment.create(getString(2131952075),
                        getString(2131952074),
                        2131231492, false, 1, purchaseChannel),
                PageFragment.create(getString(2131953148),
                        getString(2131953147),
                        2131231493,
                        false, 2, purchaseChannel),
                PageFragment.create(getString(2131953392),
                        getString(2131953391),
                        2131231494,
                        false, 3, purchaseChannel),
                PageFragment.create(getString(2131952105),
                        getString(2131952104),
                        2131231495,
                        true, 4, purchaseChannel)));
    }

    /**
     * Scrolls one page left and reports true; on page 0 it returns false so the activity can
     * handle back itself.
     */
    public boolean attemptPageBackward() {
        final int currentPageEdu = viewPager.getCurrentItem();
        if (currentPageEdu > 0) {
            viewPager.setCurrentItem(currentPageEdu - 1, true);
            return true;
        }
        return false;
    }

    @Override
    public Optional<String> getViewEventName() {
        if (currentPage == -1) {
            return Optional.of("app.training.adaptive-workout.education.unknown");
        }
        // currentPage is zero-based, so index 2 gives a name ending in ".3", the same number that
        // page was given in createPageFragments.
        return Optional.of("app.training.adaptive-workout.education." + (currentPage + 1));
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // The detector needs a Context, so it is created at attach time; onTouch uses it.
        swipeGestureDetector = new GestureDetector(context, new SwipeGestureDetector());
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments().containsKey("extraPurchaseChannel")) {
            purchaseChannel = getArguments().getParcelable("extraPurchaseChannel");
        }
        // Built here, once per fragment instance, so when the view is recreated it reuses the same
        // page list.
        createPageFragments();
        // "Button Pressed" starts as "None", and "Swipe Count" is registered as a numeric
        // attribute that onPageSelected increments.
        setDefaultAttributesWithMap(ImmutableMap.of("Button Pressed", "None"));
        setNumericDefaultAttributes(Collections.singletonList("Swipe Count"));
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(2131624329, container, false);
        unbinder = ButterKnife.bind(this, view);

        viewPager.setAdapter(new FragmentPagerWithIndicatorAdapter(getChildFragmentManager()));
        // An offscreen limit equal to the page count keeps every page's view alive, so swiping
        // back and forth does not rebuild pages.
        viewPager.setOffscreenPageLimit(pageFragments.size());

        pageIndicator.setSnap(true);
        pageIndicator.setStrokeWidth(4);
        pageIndicator.setViewPager(viewPager, 0);
        pageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(final int state) {

            }

            @Override
            public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {
                LogUtil.i("Page Event", "page selected position=" + position);
                incrementAnalyticsAttribute("Swipe Count");

                // FragmentPagerAdapter tags the fragments it adds as "android:switcher:<pager
                // id>:<index>", and currentPage still holds the old index, so this finds the page
                // being left.
                PageFragment currentFragment = (PageFragment) getChildFragmentManager()
                        .findFragmentByTag("android:switcher:" + R.id.pager + ":" + currentPage);
                // For example, going from page 2 to page 1 gives 2 > 1 and records "Backed Up";
                // any other case records "Advanced".
                if (currentPage > position) {
                    currentFragment.putAnalyticsAttribute(PageFragment.ANALYTICS_PAGE_SWIPED_TAG, "Backed Up");
                } else {
                    currentFragment.putAnalyticsAttribute(PageFragment.ANALYTICS_PAGE_SWIPED_TAG, "Advanced");
                }

                currentPage = position;
                // currentFragment is still the page that was left, so it is the one asked to log,
                // after its direction is recorded.
                currentFragment.manuallyLogViewPagerNewPageSelected();
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    //*******************
    // Section View Logic
    //*******************

    @OnTouch(R.id.pager)
    boolean onTouch(final View v, final MotionEvent event) {
        // Once locked, each event before ACTION_UP keeps asking parents not to intercept; the lift
        // releases the lock. Returning false lets the pager still handle every event itself.
        if (mIsLockOnHorizontalAxis) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                mIsLockOnHorizontalAxis = false;
            } else {
                final ViewPager pager = (ViewPager) v;
                pager.requestDisallowInterceptTouchEvent(true);
            }
        } else {
            // Locks only on a move that the detector reports as a mostly horizontal scroll.
            if (event.getAction() == MotionEvent.ACTION_MOVE && swipeGestureDetector.onTouchEvent(event)) {
                final ViewPager pager = (ViewPager) v;
                pager.requestDisallowInterceptTouchEvent(true);
                mIsLockOnHorizontalAxis = true;
            }
        }
        return false;
    }

    private static class SwipeGestureDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(final MotionEvent e1, final MotionEvent e2,
                                final float distanceX, final float distanceY) {
            // For example, distanceX 12 and distanceY 5 count as horizontal; equal distances do
            // not.
            return Math.abs(distanceX) > Math.abs(distanceY);
        }
    }

    //******************************
    // Section Adapter Helper Class
    //******************************

    private class FragmentPagerWithIndicatorAdapter extends FragmentPagerAdapter {
        FragmentPagerWithIndicatorAdapter(final FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The count and the items come straight from pageFragments, so the adapter returns the
            // same instances each time.
            return pageFragments.size();
        }

        @Override
        public Fragment getItem(final int position) {
            return pageFragments.get(position);
        }
    }
}
