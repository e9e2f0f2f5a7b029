/*
 * Stats comparison page that shows total time spent for the current and previous stats as elapsed
 * time, and shows zero for a side that is missing.
 */
package com.ixmevel.callevel.me;

import com.ixmevel.callevel.trips.model.PersonalTotalStat;
import com.ixmevel.callevel.RKDisplayUtils;
import com.ixmevel.callevel.pro.R;

public class MeStatsComparisonDurationPage extends MeStatsComparisonPageFragment {
	
	@Override 
	protected void refresh(PersonalTotalStat currentStats, PersonalTotalStat previousStats) {
		super.refresh(currentStats, previousStats);
		
		setLeftHeadingText(getContext().getResources().getString(R.string.me_timeSpent));
		
		if (currentStats != null) {
			// The duration is multiplied by 60 before formatting, so a total of 90 is passed to
			// formatElapsedTime as 5400.
			setCurrentValueText(RKDisplayUtils.formatElapsedTime(currentStats.getTotalDuration() * 60, false));
		} else {
			setCurrentValueText(RKDisplayUtils.formatElapsedTime(0, false));
		}
		
		if (previousStats != null) {
			setPreviousValueText(RKDisplayUtils.formatElapsedTime(previousStats.getTotalDuration() * 60, false));
		} else {
			setPreviousValueText(RKDisplayUtils.formatElapsedTime(0, false));
		}
		
		if (currentStats != null && previousStats != null) {
			// Colors compare the unscaled durations, which order the same way as the scaled ones.
			setStatValueColors(currentStats.getTotalDuration(), previousStats.getTotalDuration(), true);
		}
	}
}
