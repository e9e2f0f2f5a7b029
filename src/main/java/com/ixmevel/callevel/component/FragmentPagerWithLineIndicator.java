/*
 * A fragment that hosts child fragments in a ViewPager2 with a TabLayout line indicator below
 * them. Pages go into a nested FragmentStateAdapter that is built in onCreate and outlives each
 * view, so pages can be added before the view exists and survive view recreation. onCreateView
 * attaches the adapter, links the tab strip to the pager through a TabLayoutMediator and installs
 * a shared touch listener; onDestroyView undoes these in reverse. The indicator colour is kept in
 * a field so a value set early is applied once the view is built.
 */
package com.ixmevel.callevel.component;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.SparseArray;
import android.util.SparseLongArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.ixmevel.callevel.pro.databinding.FragmentPagerWithIndicatorBinding;
import com.ixmevel.callevel.ui.base.BaseFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

public class FragmentPagerWithLineIndicator extends BaseFragment {

    /**
     * Non-null only between onCreateView and onDestroyView, so the colour setters and
     * initializeIndicator depend on that window.
     */
    protected FragmentPagerWithIndicatorBinding binding = null;
    private ViewGroup layout;
    private FragmentPagerWithIndicatorAdapter pagerAdapter;
    /** The colour of the line under the pages that are not shown (0: the layout's own). */
    private @ColorRes int pageIndicatorStrokeColor;
    private TabLayoutMediator tabLayoutMediator;

    private static class FragmentPagerWithIndicatorAdapter extends FragmentStateAdapter {

        /**
         * Keyed by the index passed to addPage; createFragment and getItemId read these keys as
         * pager positions.
         */
        private final SparseArray<Fragment> fragments = new SparseArray<>();
        private final SparseLongArray itemIds = new SparseLongArray();
        /**
         * Each added page gets a fresh id, so re-adding at an existing index yields a new id,
         * containsItem stops matching the old one, and the pager replaces that fragment.
         */
        private long nextItemId = 0;

        FragmentPagerWithIndicatorAdapter(Fragment fragment) {
            super(fragment);
        }

        void addPage(int index, Fragment fragment) {
            // An index already present is overwritten, so adding twice at the same index replaces
            // the page rather than adding a second one.
            fragments.append(index, fragment);
            itemIds.put(index, nextItemId++);
            notifyDataSetChanged();
        }

        @Override
        public Fragment createFragment(int position) {
            if (fragments != null && fragments.size() >= position) {
                return fragments.get(position);
            } else {
                return null;
            }
        }

        @Override
        public int getItemCount() {
            return fragments.size();
        }

        @Override
        public long getItemId(int position) {
            // Without a stored id the position itself is returned, e.g. position 3 with nothing
            // stored gives id 3.
            return itemIds.get(position, position);
        }

        @Override
        public boolean containsItem(long itemId) {
            return itemIds.indexOfValue(itemId) >= 0;
        }

        Fragment getPage(int key) {
            return fragments.get(key);
        }

        int getPageCount() {
            return fragments.size();
        }
    }

    private void initializeIndicator(View.OnTouchListener onTouchListener) {
        // The tab callback is empty, so tabs get no text and only the line indicator shows.
        tabLayoutMediator = new TabLayoutMediator(binding.indicator, binding.pager, (tab, position) -> {
        });
        tabLayoutMediator.attach();

        binding.indicator.setOnTouchListener(onTouchListener);
        // Applies a colour that was set before the view existed; 0 keeps the layout's own colour.
        if (pageIndicatorStrokeColor != 0) {
            setPageIndicatorStrokeColor(pageIndicatorStrokeColor);
        }
    }

    /**
     * The line under the pages that are not shown; set before the view exists, it is applied
     * once the view is made.
     */
    public void setPageIndicatorStrokeColor(final @ColorRes int color) {
        pageIndicatorStrokeColor = color;
        if (binding != null) {
            binding.indicator.setBackgroundColor(ContextCompat.getColor(requireContext(), color));
        }
    }

    /**
     * Needs onCreate to have run first, because that is where the adapter is created.
     */
    public void addPage(int position, Fragment fragment) {
        pagerAdapter.addPage(position, fragment);
    }

    public Fragment getPage(int position) {
        // Looks for a page the pager has already added, using a tag built from the item id; if
        // there is none, for instance before the pager has created it, the instance stored in the
        // adapter is returned.
        String tag = "f" + pagerAdapter.getItemId(position);
        FragmentManager fragmentManager = getChildFragmentManager();
        Fragment page = fragmentManager.findFragmentByTag(tag);

        if (page == null) {
            page = pagerAdapter.getPage(position);
        }

        return page;
    }

    public int getPageCount() {
        return pagerAdapter.getPageCount();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pagerAdapter = new FragmentPagerWithIndicatorAdapter(this);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentPagerWithIndicatorBinding.inflate(inflater, container, false);

        layout = binding.getRoot();
        binding.pager.setAdapter(pagerAdapter);

        // Stops the parent from intercepting the gesture, so swipes stay with the pager or
        // indicator. Returning false leaves normal handling in place, and performClick on
        // ACTION_UP keeps click accessibility.
        final View.OnTouchListener touchListener = (v, event) -> {
            binding.pager.getParent().requestDisallowInterceptTouchEvent(true);
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                v.performClick();
            }
            return false;
        };

        initializeIndicator(touchListener);
        binding.pager.setOnTouchListener(touchListener);

        return layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The mediator and the adapter are released here because the adapter lives beyond this
        // view, which is being destroyed.
        tabLayoutMediator.detach();
        binding.pager.setAdapter(null);
        binding = null;
    }

    public void setCurrentPageIndicatorFillColor(final @ColorRes int color) {
        // Unlike the stroke colour, this value is not stored, so it can only be called while the
        // view exists.
        binding.indicator.setSelectedTabIndicatorColor(ContextCompat.getColor(requireContext(), color));
    }
}
