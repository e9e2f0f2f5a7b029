/*
 * Shows a bar of three tabs (photo, map, graphic) above a pager whose pages come from the
 * presenter by position. Each tab has a styled text view and a tag equal to its ShareTab analytics
 * page name, and getTabByTag turns that tag back into the enum. The selection listener rejects a
 * disabled tab by reselecting the tab that matches the pager's current page. For a real change it
 * logs analytics and passes the tab to the presenter, while setTabView moves the pager. mViewPager
 * is set only in setUpViewPagerAndAdapter, and tabPresenter only in bindPresenter, so both must
 * run before any tab selection or page creation.
 */
package com.ixmevel.callevel.trips.shareversiontwo.view;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.ixmevel.callevel.component.RKViewPager;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.trips.share.ShareContract;
import com.ixmevel.callevel.core.util.TextUtils;
import com.google.android.material.tabs.TabLayout;

public class TabViewContainer extends CoordinatorLayout implements ShareContract.TabViewContainer {

    private static final String TAG = TabViewContainer.class.getCanonicalName();

    private ShareContract.TabPresenter tabPresenter;

    private TabLayout tabLayout;
    private View rootView;
    private RKViewPager mViewPager;
    private Context applicationContext;

    /**
     * The tabs are built during construction; the pager and the presenter are attached later by
     * separate calls.
     */
    public TabViewContainer(@NonNull Context context, boolean mapTabDisabled) {
        super(context);
        this.applicationContext = context.getApplicationContext();
        init(context, mapTabDisabled);
    }

    /**
     * The map tab stays in the bar but is dimmed to half opacity and its custom view is disabled.
     * onTabSelected checks that enabled flag to turn the tab away.
     */
    private void disableMapTab() {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // The tab is found by its tag rather than by its position.
            if (ShareTab.MAP == ShareTab.getTabByTag(tab.getTag())) {
                View customView = tab.getCustomView();
                customView.setAlpha(0.5f);
                customView.setEnabled(false);
            }
        }
    }

    @NonNull
    private TextView getCustomTabView(ShareTab shareTab) {
        Context context = getContext();
        TextView tv = new TextView(context);
        tv.setText(context.getString(shareTab.getTabTitleId()));
        tv.setTextColor(ResourcesCompat.getColor(getResources(), R.color.primaryBackgroundColor, null));
        tv.setGravity(Gravity.CENTER);
        tv.setAllCaps(true);
        tv.setTypeface(ResourcesCompat.getFont(applicationContext, R.font.font_regular));
        return tv;
    }

    private void init(@NonNull Context context, boolean mapTabDisabled) {
        // Inflating with this as the parent attaches the layout to this container and returns
        // this, so rootView is the container itself.
        rootView = ViewGroup.inflate(context, R.layout.share_tab_container, this);

        tabLayout = rootView.findViewById(R.id.tabs);

        // Each tab ("PHOTO", "MAP", "GRAPHIC") uses a styled custom view,
        // and its tag identifies which ShareTab it corresponds to.
        TabLayout.Tab photoTab = tabLayout.newTab();
        ShareTab photoShareTab = ShareTab.PHOTO;
        photoTab.setCustomView(getCustomTabView(photoShareTab));
        photoTab.setTag(photoShareTab.getAnalyticsPageName());
        tabLayout.addTab(photoTab);

        TabLayout.Tab mapTab = tabLayout.newTab();
        ShareTab mapShareTab = ShareTab.MAP;
        mapTab.setCustomView(getCustomTabView(mapShareTab));
        mapTab.setTag(mapShareTab.getAnalyticsPageName());
        tabLayout.addTab(mapTab);

        TabLayout.Tab graphicTab = tabLayout.newTab();
        ShareTab graphicShareTab = ShareTab.GRAPHIC;
        graphicTab.setCustomView(getCustomTabView(graphicShareTab));
        graphicTab.setTag(graphicShareTab.getAnalyticsPageName());
        tabLayout.addTab(graphicTab);

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        if (mapTabDisabled) {
            disableMapTab();
        }
        // Tab 0 starts highlighted, and the other tabs keep the background color set in
        // getCustomTabView. After that, the select and unselect callbacks handle recoloring.
        updateTabColor(tabLayout.getTabAt(0), R.color.foregroundColor);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // The pager has not moved yet, so getCurrentTab still returns the previously shown
                // tab, and selecting it brings the bar back. That selection calls onTabSelected
                // again with a tag equal to the current one, so only the recolor runs.
                if (!tab.getCustomView().isEnabled()) {
                    getCurrentTab().select();
                    return;
                }

                // The pager still shows the old page here, so the "Previous Tab" attribute is read
                // before the presenter handles the new tab. For example, going from PHOTO to
                // GRAPHIC records the name PHOTO. Selecting the tab that already matches the pager
                // logs nothing.
                if (!tab.getTag().equals(getCurrentTab().getTag())) {
                    tabPresenter.logViewEvent();
                    tabPresenter.putAnalyticsAttribute("Previous Tab", TextUtils.capitalizeFirstLetters(getCurrentShareTab().name()));
                    tabPresenter.onTabSelected(tab);
                }

                updateTabColor(tab, R.color.foregroundColor);
                Log.d(TAG, "Tab selected: " + ShareTab.getTabByTag(tab.getTag()));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabColor(tab, R.color.primaryBackgroundColor);
                Log.d(TAG, "Tab unselected: " + ShareTab.getTabByTag(tab.getTag()));
            }
        });
    }

    /**
     * Every custom view must be a TextView, which holds for the three tabs built in init.
     */
    private void updateTabColor(TabLayout.Tab tab, int color) {
        ((TextView) tab.getCustomView()).setTextColor(ResourcesCompat.getColor(getResources(), color, null));
    }

    @Override
    public void bindPresenter(ShareContract.TabPresenter presenter) {
        this.tabPresenter = presenter;
    }

    /** The tabs read nothing from the shared view model. */
    @Override
    public void bindViewModel(ShareContract.ViewModel viewModel) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public ShareTab getCurrentShareTab() {
        // Returns null when the current tab's tag matches no constant.
        return ShareTab.getTabByTag(getCurrentTab().getTag());
    }

    @Override
    public TabLayout.Tab getCurrentTab() {
        // The current tab comes from the pager's position, not from the bar's selection, so the
        // two can differ inside onTabSelected.
        return tabLayout.getTabAt(mViewPager.getCurrentItem());
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public void selectTab(int position) {
        // getTabAt returns null for a position outside 0 to 2, so such a position throws.
        tabLayout.getTabAt(position).select();
    }

    @Override
    public void setTabView(TabLayout.Tab tab) {
            // The tab's index in the bar is used as the page index.
            mViewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void setUpViewPagerAndAdapter() {
        mViewPager = rootView.findViewById(R.id.viewpager);
        mViewPager.setPagingEnabled(false);
        //Set the custom adapter
        mViewPager.setAdapter(new CustomViewPagerAdapter());
        // With three pages, an offscreen limit of 2 keeps every page alive from any position, so
        // switching tabs does not reach destroyItem.
        mViewPager.setOffscreenPageLimit(2);
    }

    /**
     * Tab Enum
     * Contains enum constants for each tab respectively
     */
    public enum ShareTab {
        PHOTO(R.string.sharing_tab_photo,
                "app.activity.summary.share.photo-preview",
                "Photo-tab.click",
                "Photo Tab at the top of the preview page",
                "To go to see the photo preview"),

        MAP(R.string.sharing_tab_map,
                "app.activity.summary.share.map-preview",
                "Map-tab.click",
                "Map Tab at the top of the preview page",
                "To go to see the Map preview"),

        GRAPHIC(R.string.sharing_tab_graphic,
                "app.activity.summary.share.graphic-preview",
                "Graphic-tab.click",
                "Graphic Tab at the top of the preview page",
                "To go to see the Graphic preview");

        private int tabTitleId;
        /**
         * This string doubles as the tab tag, so the three page names must stay distinct for
         * getTabByTag to tell the tabs apart.
         */
        private String analyticsPageName;
        private String analyticsClickEventName;
        private String analyticsClickedThing;
        private String analyticsClickIntent;

        ShareTab(int tabTitleResId, String analyticsPageName, String analyticsClickEventName, String analyticsClickedThing, String analyticsClickIntent) {
            this.tabTitleId = tabTitleResId;
            this.analyticsPageName = analyticsPageName;
            this.analyticsClickEventName = analyticsClickEventName;
            this.analyticsClickedThing = analyticsClickedThing;
            this.analyticsClickIntent = analyticsClickIntent;
        }

        public static ShareTab getTabByTag(Object tag) {
            // Matches the tag by string equality against each page name. The tag must be non-null
            // because equals is called on it, and an unmatched tag returns null.
            if (tag.equals(PHOTO.analyticsPageName)) {
                return PHOTO;
            } else if (tag.equals(MAP.analyticsPageName)) {
                return MAP;
            } else if (tag.equals(GRAPHIC.analyticsPageName)) {
                return GRAPHIC;
            }
            return null;
        }

        public String getAnalyticsClickEventName() {
            return analyticsClickEventName;
        }

        public String getAnalyticsClickIntent() {
            return analyticsClickIntent;
        }

        public String getAnalyticsClickedThing() {
            return analyticsClickedThing;
        }

        public String getAnalyticsPageName() {
            return analyticsPageName;
        }

        public int getTabTitleId() {
            return tabTitleId;
        }
    }

    /**
     * Serves the three pages from views supplied by the presenter; it creates no views itself.
     */
    private class CustomViewPagerAdapter extends PagerAdapter {

        public CustomViewPagerAdapter() {
            super();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            container.removeView((View) object);
        }

        @Override
        public int getCount() {

            // Fixed at 3, one page for each tab added in init.
            return 3;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {

            View view = getView(position);
            // The presenter's view is added directly to the pager, so it must not already have a
            // parent.
            container.addView(view);

            return view;
        }

        private View getView(int position) {

            return tabPresenter.getViewByTabPosition(position);
        }

        @Override
        public boolean isViewFromObject(View view, @NonNull Object object) {

            // The key returned by instantiateItem is the view itself, so an identity check is
            // enough.
            return view == object;
        }
    }
}
