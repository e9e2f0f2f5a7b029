/*
 * Builds a pager of seven stats comparison pages in a fixed order, ending with a settings page. It
 * restores the page last viewed from preferences when that index is still in range. Each page
 * change saves the new index and refreshes the visible page, and onResume refreshes it as well.
 * refresh dispatches to the current page by its type and does nothing while the page is not
 * attached.
 */
package com.ixmevel.callevel.me;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixmevel.callevel.component.FragmentPagerWithIndicator;
import com.ixmevel.callevel.preference.RKPreferenceManager;

public class MeStatsComparisonFragment extends FragmentPagerWithIndicator {

	@SuppressWarnings("unused")
	private static final String TAG = "MeStatsComparisonFragment";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View theView = super.onCreateView(inflater, container, savedInstanceState);
		
		MeStatsComparisonDistancePage distancePage = new MeStatsComparisonDistancePage();
		MeStatsComparisonPacePage pacePage = new MeStatsComparisonPacePage();
		MeStatsComparisonActivitiesPage activitiesPage = new MeStatsComparisonActivitiesPage();
		MeStatsComparisonCaloriesPage caloriesPage = new MeStatsComparisonCaloriesPage();
		MeStatsComparisonElevationPage elevationPage = new MeStatsComparisonElevationPage();
		MeStatsComparisonDurationPage timeSpentPage = new MeStatsComparisonDurationPage();
		MeStatsComparisonSettingsPageFragment settingsPage = new MeStatsComparisonSettingsPageFragment();
		
		addPage(0, distancePage);
		addPage(1, pacePage);
		addPage(2, activitiesPage);
		addPage(3, caloriesPage);
		addPage(4, elevationPage);
		addPage(5, timeSpentPage);
		addPage(6, settingsPage);
		
		ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {			
			@Override
			public void onPageSelected(int position) {
				Fragment currentPage = getPage(position);
				if (currentPage != null) {
					// Persists the selected index so the next onCreateView reopens the same page.
					RKPreferenceManager.getInstance(currentPage.getActivity()).setStatsComparisonPageIndex(position);
				}
				
				// Refreshes only the newly visible page, so its figures are current when it is
				// shown.
				MeStatsComparisonFragment.this.refresh();
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {		
			}

			@Override
			public void onPageScrollStateChanged(int state) {		
			}
		};
		
		int statsComparisonPageIndex = RKPreferenceManager.getInstance(getActivity()).getStatsComparisonPageIndex();
		// An index that no longer fits the page count, such as 7 with seven pages, falls back to
		// the first page.
		getIndicator().setCurrentItem(statsComparisonPageIndex < getPageCount() ? statsComparisonPageIndex : 0);
		// Attached after the page is restored, so that restore runs without this listener.
		getIndicator().setOnPageChangeListener(pageChangeListener);
		
		return theView;
	}	
	
	@Override
	public void onResume() {
		super.onResume();
		
		refresh();
	}
	
	public void refresh() {
		Fragment currentPage = getCurrentPage();
		
		if (currentPage != null && currentPage.isAdded()) {
			// Only an attached page is refreshed; a page of any other type is left alone.
			if (MeStatsComparisonPageFragment.class.isAssignableFrom(currentPage.getClass())) {
				((MeStatsComparisonPageFragment) currentPage).refresh();
			} else if (MeStatsComparisonSettingsPageFragment.class.isAssignableFrom(currentPage.getClass())) {
				((MeStatsComparisonSettingsPageFragment) currentPage).refresh();
			}
		}
	}
}
