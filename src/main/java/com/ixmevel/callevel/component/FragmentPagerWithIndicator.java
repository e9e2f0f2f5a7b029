package com.ixmevel.callevel.component;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.ui.base.BaseFragment;
import com.viewpagerindicator.PageIndicator;

/**
 * Base class for a Fragment that uses a Fragment Pager to create a Carousel. At runtime, both the RKViewPager and Indicator
 * that are referenced in this class are replaced with the ViewPager and Indicator referenced in the layout resource file
 * retrieved from getLayoutId().
 */

public abstract class FragmentPagerWithIndicator extends BaseFragment {
    @BindView(R.id.fragment_pager_with_indicator_view_pager) public RKViewPager pager;
    protected ViewGroup layout;
    private FragmentPagerWithIndicatorAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is created here, not in onCreateView, so added pages survive the view being
        // recreated. It uses the child manager so that page fragments are nested in this fragment.
        pagerAdapter = new FragmentPagerWithIndicatorAdapter(getChildFragmentManager());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = (ViewGroup) inflater.inflate(getLayoutId(), container, false);
        // pager stays null until it is bound from the inflated layout.
        ButterKnife.bind(this, layout);
        pager.setAdapter(pagerAdapter);
        View.OnTouchListener touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops the parent from intercepting this gesture, so a scrolling container does
                // not take over horizontal swipes. Returning false still lets the pager handle the
                // event itself.
                pager.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        };
        // Subclasses receive the same listener so the indicator can apply it too.
        initializeIndicator(touchListener);
        pager.setOnTouchListener(touchListener);

        return layout;
    }

    protected abstract int getLayoutId();

    protected abstract void initializeIndicator(View.OnTouchListener onTouchListener);

    /**
     * Adds a page to the pager and refreshes the indicator, if there is one.
     * @param position Position of Fragment to set
     * @param fragment Fragment to set
     */
    public void addPage(int position, Fragment fragment) {
        pagerAdapter.addPage(position, fragment);
        PageIndicator indicator = getIndicator();
        if (indicator != null) {
            indicator.notifyDataSetChanged();
        }
    }

    public Fragment getPage(int position) {
        // Looks in the child fragment manager first, using the "android:switcher:<id>:<position>"
        // tag format. If nothing is registered under that tag, it falls back to the fragment the
        // adapter holds.
        final String oldTag = "android:switcher:" + pager.getId() + ":" + position;
        Fragment fragment = getChildFragmentManager().findFragmentByTag(oldTag);
        if (fragment == null) {
            fragment = pagerAdapter.getPage(position);
        }
        return fragment;
    }

    public int getPageCount() {
        return pagerAdapter.getPageCount();
    }

    protected abstract PageIndicator getIndicator();

    /**
     * ViewPager adapter backed by a sparse array of fragments keyed by position.
     */

    private static class FragmentPagerWithIndicatorAdapter extends FragmentPagerAdapter {
        private final SparseArray<Fragment> fragments = new SparseArray<>();

        public FragmentPagerWithIndicatorAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Adds the provided Fragment at the provided position, replacing any page already there,
         * and notifies the adapter of the change.
         * @param position Position of new page
         * @param fragment Fragment to set
         */
        public void addPage(int position, Fragment fragment) {
            // Any key works with append, and an existing key is overwritten.
            fragments.append(position, fragment);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // The count is the number of stored entries, not the highest position plus one.
            // Positions should be filled from 0 with no gaps: pages at 0 and 2 give a count of 2,
            // and no page exists at 1.
            return fragments.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final Fragment fragment = (Fragment) super.instantiateItem(container, position);
            return fragment;
        }

        /**
         * Get the fragment at the provided index.
         * @param index Position of Fragment to retrieve.
         * @return Associated Fragment, or null if it doesn't exist
         */
        @Override
        public Fragment getItem(int index) {
            if (fragments == null || fragments.size() < index) {
                return null;
            }
            return fragments.get(index);
        }

        /**
         * Get the fragment at the provided index.
         * @param index Position of Fragment to retrieve.
         * @return Associated Fragment, or null if it doesn't exist
         */
        public Fragment getPage(int index) {
            return fragments.get(index);
        }

        /**
         * Get the size of this adapter.
         * @return number of pages in the adapter.
         */
        public int getPageCount() {
            return fragments.size();
        }

    }

}
