/*
 * Comparison page for average pace in the current and previous periods. Unlike the other pages,
 * lower values are better and a pace of 0 means no data, which is shown as a dash. The heading
 * includes the unit label and is line-broken to fit half the screen.
 */
package com.ixmevel.callevel.profile;

import com.ixmevel.callevel.trips.model.PersonalTotalStat;
import com.ixmevel.callevel.eventbus.MeStatsRefreshEvent;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.util.RKDisplayUtils;
import com.google.common.base.Optional;
import com.squareup.otto.Subscribe;

public class ProfileStatsComparisonPacePage extends ProfileStatsComparisonPageFragment {
	@Override
	public Optional<String> getViewEventName() {
		return Optional.of("app.profile.stats.pace.subview");
	}

	@Override
	protected void refresh(PersonalTotalStat current, PersonalTotalStat previous) {
		super.refresh(current, previous);

        // The unit string is inserted into the shared pace label format, so only the unit text
        // changes with the setting.
        if (RKPreferenceManager.getInstance(getContext()).getMetricUnits()) {
			String units = getContext().getString(R.string.global_min_per_km);
			setLeftHeadingText(getContext().getString(R.string.me_averagePaceLabel, units));
        } else {
			String units = getContext().getString(R.string.global_min_per_mi);
			setLeftHeadingText(getContext().getString(R.string.me_averagePaceLabel, units));
        }

		// Break the heading manually so that it fits within headingMaxWidth
		RKDisplayUtils.manualLineBreak(getLeftHeading(), headingMaxWidth);
		
		// A null stat and a zero pace are treated alike: both show "-" instead of a formatted
		// pace.
		if(current == null || current.getAvgPace() == 0) {
			setCurrentValueText("-");
		} else {
			setCurrentValueText(RKDisplayUtils.fmtAvgPace(current.getAvgPace()));
		}
		
		if(previous == null || previous.getAvgPace() == 0) {
			setPreviousValueText("-");
		} else {
			setPreviousValueText(RKDisplayUtils.fmtAvgPace(previous.getAvgPace()));
		}
		
		if(current != null && previous != null && current.getAvgPace() != 0 && previous.getAvgPace() != 0) {
			// highIsBetter is false: a lower pace than the previous period gets the highlight
			// colour. A pace of 0 means there is no pace, so it is not compared.
			setStatValueColors(current.getAvgPace(), previous.getAvgPace(), false);
		}
	}
	
	/**
	 * Marks this override as the event-bus handler; the base class stores the stats and calls
	 * refresh.
	 */
	@Subscribe
	@Override
	public void updateStats(MeStatsRefreshEvent statsRefreshEvent) {
		super.updateStats(statsRefreshEvent);
	}
}
