/*
 * Stats comparison page that shows average pace for the current and previous stats. A side that is
 * missing or has zero pace sets its snail flag, and a missing side is formatted as a pace of 0.0.
 */
package com.ixmevel.callevel.me;

import com.ixmevel.callevel.trips.model.PersonalTotalStat;
import com.ixmevel.callevel.RKDisplayUtils;
import com.ixmevel.callevel.pro.R;

public class MeStatsComparisonPacePage extends MeStatsComparisonPageFragment {
	@Override 
	protected void refresh(PersonalTotalStat currentStats, PersonalTotalStat previousStats) {
		super.refresh(currentStats, previousStats);

		if (RKDisplayUtils.getUseMetric(getContext())) {
			setLeftHeadingText(getContext().getString(R.string.me_averagePaceKm));
		} else {
			setLeftHeadingText(getContext().getString(R.string.me_averagePaceMi));
		}
		
		// Missing stats and a zero pace are treated alike and both set the snail flag.
		if (currentStats != null && currentStats.getAvgPace() != 0) {
			showCurrentSnail.set(false);
		} else {
			showCurrentSnail.set(true);
		}
		
		if (currentStats != null) {
			setCurrentValueText(RKDisplayUtils.fmtAvgPace(currentStats.getAvgPace()));
		} else {
			setCurrentValueText(RKDisplayUtils.fmtAvgPace(0.0));
		}
		
		if (previousStats != null && previousStats.getAvgPace() != 0) {
			showPreviousSnail.set(false);
		} else {
			showPreviousSnail.set(true);
		}
		
		if (previousStats != null) {
			setPreviousValueText(RKDisplayUtils.fmtAvgPace(previousStats.getAvgPace()));
		} else {
			setPreviousValueText(RKDisplayUtils.fmtAvgPace(0.0));
		}

		if (currentStats != null && previousStats != null) {
			// Passes false where every other comparison page passes true.
			setStatValueColors(currentStats.getAvgPace(), previousStats.getAvgPace(), false);
		}
	}
}
