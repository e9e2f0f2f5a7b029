/*
 * Comparison page for total calories burned in the current and previous periods. It reuses the
 * base fragment's data flow and fills only the heading, the values and the colour.
 */
package com.ixmevel.callevel.profile;

import com.ixmevel.callevel.trips.model.PersonalTotalStat;
import com.ixmevel.callevel.core.util.RKFormatNumberUtils;
import com.ixmevel.callevel.eventbus.MeStatsRefreshEvent;
import com.ixmevel.callevel.pro.R;
import com.google.common.base.Optional;
import com.squareup.otto.Subscribe;

public class ProfileStatsComparisonCaloriesPage extends ProfileStatsComparisonPageFragment {
	@Override
	public Optional<String> getViewEventName() {
		return Optional.of("app.profile.stats.calories.subview");
	}
	
	@Override
	protected void refresh(PersonalTotalStat current, PersonalTotalStat previous) {
		super.refresh(current, previous);
		
		setLeftHeadingText(getContext().getResources().getString(R.string.me_caloriesBurned));
		
		if(current != null) { 
			// A null stat shows a formatted zero instead of blank text.
			setCurrentValueText(RKFormatNumberUtils.formattedNumber(current.getTotalCalories()));
		} else {
			setCurrentValueText(RKFormatNumberUtils.formattedNumber(0));
		}
		
		if(previous != null) { 
			setPreviousValueText(RKFormatNumberUtils.formattedNumber(previous.getTotalCalories()));
		} else {
			setPreviousValueText(RKFormatNumberUtils.formattedNumber(0));
		}
		
		// Only a pair of real stats is compared, with higher calories treated as better. With one
		// side missing, the colour set in onCreateView stays.
		if(current != null && previous != null) {
			setStatValueColors(current.getTotalCalories(), previous.getTotalCalories(), true);
		}
	}
	
	/**
	 * The annotation makes this the event-bus entry point; the base class stores the event and
	 * redraws.
	 */
	@Subscribe()
	@Override
	public void updateStats(MeStatsRefreshEvent statsRefreshEvent) {
		super.updateStats(statsRefreshEvent);
	}
}
