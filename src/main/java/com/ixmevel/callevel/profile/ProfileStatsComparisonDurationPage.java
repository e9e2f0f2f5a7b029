/*
 * Comparison page for time spent in the current and previous periods. Durations are formatted as
 * elapsed time, and the base fragment drives when refresh runs.
 */
package com.ixmevel.callevel.profile;

import com.ixmevel.callevel.trips.model.PersonalTotalStat;
import com.ixmevel.callevel.eventbus.MeStatsRefreshEvent;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.util.RKDisplayUtils;
import com.google.common.base.Optional;
import com.squareup.otto.Subscribe;

public class ProfileStatsComparisonDurationPage extends ProfileStatsComparisonPageFragment {
	@Override
	public Optional<String> getViewEventName() {
		return Optional.of("app.profile.stats.duration.subview");
	}

	@Override
	protected void refresh(PersonalTotalStat current, PersonalTotalStat previous) {
		super.refresh(current, previous);
		setLeftHeadingText(getContext().getResources().getString(R.string.me_timeSpent));

		if (current != null) {
			// The stored duration is multiplied by 60 as a double before formatting; for example,
			// 90 becomes 5400.0.
			setCurrentValueText(RKDisplayUtils.formatElapsedTime(current.getTotalDuration() * 60., false));
		} else {
			// A missing period is formatted as zero elapsed time.
			setCurrentValueText(RKDisplayUtils.formatElapsedTime(0, false));
		}

		if (previous != null) {
			setPreviousValueText(RKDisplayUtils.formatElapsedTime(previous.getTotalDuration() * 60., false));
		} else {
			setPreviousValueText(RKDisplayUtils.formatElapsedTime(0, false));
		}

		if (current != null && previous != null) {
			// The unscaled durations are compared, which gives the same order as the scaled ones.
			// A longer time than before gets the highlight colour.
			setStatValueColors(current.getTotalDuration(), previous.getTotalDuration(), true);
		}
	}

	/**
	 * The annotation makes this override the event-bus handler; the base class does the update.
	 */
	@Subscribe()
	@Override
	public void updateStats(MeStatsRefreshEvent statsRefreshEvent) {
		super.updateStats(statsRefreshEvent);
	}
}
