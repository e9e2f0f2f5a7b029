/*
 * Comparison page for elevation climbed in the current and previous periods. The unit preference
 * only picks the metres or feet heading, and the values are formatted as returned.
 */
package com.ixmevel.callevel.profile;

import com.ixmevel.callevel.trips.model.PersonalTotalStat;
import com.ixmevel.callevel.core.util.RKFormatNumberUtils;
import com.ixmevel.callevel.eventbus.MeStatsRefreshEvent;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.R;
import com.google.common.base.Optional;
import com.squareup.otto.Subscribe;

public class ProfileStatsComparisonElevationPage extends ProfileStatsComparisonPageFragment {
	@Override
	public Optional<String> getViewEventName() {
		return Optional.of("app.profile.stats.elevation.subview");
	}
	
	@Override
	protected void refresh(PersonalTotalStat current, PersonalTotalStat previous) {
		super.refresh(current, previous);

        // The heading follows the metric setting. getTotalClimb is not converted here.
        if (RKPreferenceManager.getInstance(getContext()).getMetricUnits()) {
            setLeftHeadingText(getContext().getString(R.string.me_elevationClimbedM));
        } else {
            setLeftHeadingText(getContext().getString(R.string.me_elevationClimbedFt));
        }
		
		if(current != null) { 
			setCurrentValueText(RKFormatNumberUtils.formattedNumber(current.getTotalClimb()));
		} else {
			// A missing period shows a formatted zero.
			setCurrentValueText(RKFormatNumberUtils.formattedNumber(0));
		}
		
		if(previous != null) {
			setPreviousValueText(RKFormatNumberUtils.formattedNumber(previous.getTotalClimb()));
		} else {
			setPreviousValueText(RKFormatNumberUtils.formattedNumber(0));
		}
		
		// More climb than before gets the highlight colour, but only when both periods have stats.
		if(current != null && previous != null) {
			setStatValueColors(current.getTotalClimb(), previous.getTotalClimb(), true);
		}
	}
	
	/**
	 * Event-bus entry point for this page; the base class stores the stats and redraws.
	 */
	@Subscribe()
	@Override
	public void updateStats(MeStatsRefreshEvent statsRefreshEvent) {
		super.updateStats(statsRefreshEvent);
	}
}
