/*
 * Comparison page for total distance in the current and previous periods. The unit preference
 * picks between the kilometre and mile headings, while the base fragment supplies the period names
 * and the joined-user handling.
 */
package com.ixmevel.callevel.profile;

import com.ixmevel.callevel.trips.model.PersonalTotalStat;
import com.ixmevel.callevel.core.util.RKFormatNumberUtils;
import com.ixmevel.callevel.eventbus.MeStatsRefreshEvent;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.R;
import com.google.common.base.Optional;
import com.squareup.otto.Subscribe;

public class ProfileStatsComparisonDistancePage extends ProfileStatsComparisonPageFragment {
	@Override
	public Optional<String> getViewEventName() {
		return Optional.of("app.profile.stats.distance.subview");
	}

	@Override
	protected void refresh(PersonalTotalStat current, PersonalTotalStat previous) {
		super.refresh(current, previous);
        // Only the heading changes with the unit setting. getTotalDistance is formatted as
        // returned, with no conversion in this class.
        if (RKPreferenceManager.getInstance(getContext()).getMetricUnits()) {
            setLeftHeadingText(getContext().getString(R.string.me_kilometers));
        } else {
            setLeftHeadingText(getContext().getString(R.string.me_miles));
        }
		if(current != null) {
			setCurrentValueText(RKFormatNumberUtils.formattedNumber(current.getTotalDistance()));
		} else {
			// A missing period is shown as a formatted 0.
			setCurrentValueText(RKFormatNumberUtils.formattedNumber(0));
		}
		
		if(previous != null) {
			setPreviousValueText(RKFormatNumberUtils.formattedNumber(previous.getTotalDistance()));
		} else {
			setPreviousValueText(RKFormatNumberUtils.formattedNumber(0));
		}
		
		// Higher distance is treated as better, and only when both periods exist.
		if(current != null && previous != null) {
			setStatValueColors(current.getTotalDistance(), previous.getTotalDistance(), true);
		}
	}
	
	/**
	 * Marks the page as the event-bus subscriber and passes the event to the shared handler.
	 */
	@Subscribe()
	@Override
	public void updateStats(MeStatsRefreshEvent statsRefreshEvent) {
		super.updateStats(statsRefreshEvent);
	}
}
