/*
 * Stats comparison page that shows total distance for the current and previous stats and shows
 * zero for a side that is missing.
 */
package com.ixmevel.callevel.me;

import com.ixmevel.callevel.trips.model.PersonalTotalStat;
import com.ixmevel.callevel.RKDisplayUtils;
import com.ixmevel.callevel.pro.R;

public class MeStatsComparisonDistancePage extends MeStatsComparisonPageFragment {
	@Override 
	protected void refresh(PersonalTotalStat currentStats, PersonalTotalStat previousStats) {
		super.refresh(currentStats, previousStats);

		// Only the heading follows the metric setting; the distance values are formatted as
		// returned, with no unit conversion here.
		if (RKDisplayUtils.getUseMetric(getContext())) {
			setLeftHeadingText(getContext().getString(R.string.me_kilometers));
		} else {
			setLeftHeadingText(getContext().getString(R.string.me_miles));
		}
		
		if (currentStats != null) {
			setCurrentValueText(RKDisplayUtils.formattedNumber(currentStats.getTotalDistance()));
		} else {
			setCurrentValueText(RKDisplayUtils.formattedNumber(0));
		}
		
		if (previousStats != null) {
			setPreviousValueText(RKDisplayUtils.formattedNumber(previousStats.getTotalDistance()));
		} else {
			setPreviousValueText(RKDisplayUtils.formattedNumber(0));
		}
		
		// Coloring needs both sides and is skipped when either is missing.
		if (currentStats != null && previousStats != null) {
			setStatValueColors(currentStats.getTotalDistance(), previousStats.getTotalDistance(), true);
		}
	}
}
