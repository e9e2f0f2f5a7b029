/*
 * Comparison page for the number of activities in the current and previous time periods. After the
 * base class has set the period names and the joined flag, refresh fills the heading, both values
 * and the highlight colour.
 */
package com.ixmevel.callevel.profile;

import com.ixmevel.callevel.trips.model.PersonalTotalStat;
import com.ixmevel.callevel.core.util.RKFormatNumberUtils;
import com.ixmevel.callevel.eventbus.MeStatsRefreshEvent;
import com.ixmevel.callevel.pro.R;
import com.google.common.base.Optional;
import com.squareup.otto.Subscribe;

public class ProfileStatsComparisonActivitiesPage extends ProfileStatsComparisonPageFragment {
	@Override
	public Optional<String> getViewEventName() {
		return Optional.of("me.stats.comparison.activities");
	}
	
	@Override
	protected void refresh(PersonalTotalStat current, PersonalTotalStat previous) {
		super.refresh(current, previous);
		
		setLeftHeadingText(getContext().getResources().getString(R.string.me_activities));
		
		if(current != null) {
			// The count is converted to int for formatting. A missing stat is shown as a formatted
			// 0.
			setCurrentValueText(RKFormatNumberUtils.formattedNumber(current.getNumActivities().intValue()));
		} else {
			setCurrentValueText(RKFormatNumberUtils.formattedNumber(0));
		}
		
		if(previous != null) {
			setPreviousValueText(RKFormatNumberUtils.formattedNumber(previous.getNumActivities().intValue()));
		} else {
			setPreviousValueText(RKFormatNumberUtils.formattedNumber(0));
		}
		
		// Colours are compared only when both periods have data. A higher count than before gets
		// the highlight colour.
		if(current != null && previous != null) {
			setStatValueColors(current.getNumActivities(), previous.getNumActivities(), true);
		}
	}
	
	/**
	 * The annotation on this override registers the page as an event-bus handler; the work happens
	 * in the base class.
	 */
	@Subscribe()
	@Override
	public void updateStats(MeStatsRefreshEvent statsRefreshEvent) {
		super.updateStats(statsRefreshEvent);
	}
}
