/*
 * Stats comparison page that shows the activity count for the current and previous stats and shows
 * zero for a side that is missing.
 */
package com.ixmevel.callevel.me;

import com.ixmevel.callevel.trips.model.PersonalTotalStat;
import com.ixmevel.callevel.RKDisplayUtils;
import com.ixmevel.callevel.pro.R;

public class MeStatsComparisonActivitiesPage extends MeStatsComparisonPageFragment {
	@Override 
	protected void refresh(PersonalTotalStat currentStats, PersonalTotalStat previousStats) {
		super.refresh(currentStats, previousStats);
		
		setLeftHeadingText(getContext().getResources().getString(R.string.me_activities));
		
		if (currentStats != null) {
			setCurrentValueText(RKDisplayUtils.formattedNumber(currentStats.getNumActivities()));
		} else {
			setCurrentValueText(RKDisplayUtils.formattedNumber(0));
		}
		
		if (previousStats != null) {
			setPreviousValueText(RKDisplayUtils.formattedNumber(previousStats.getNumActivities()));
		} else {
			setPreviousValueText(RKDisplayUtils.formattedNumber(0));
		}
		
		// Value coloring compares both counts, so it is skipped when either side is missing.
		if (currentStats != null && previousStats != null) {
			setStatValueColors(currentStats.getNumActivities(), previousStats.getNumActivities(), true);
		}
	}
}
