/*
 * Holds a settings-changed listener from the profile stats comparison settings page together with
 * nested personal totals, both set once in the constructor and exposed only through getters. The
 * getters return the stored references directly, so callers share the same map and listener
 * objects rather than copies.
 */
package com.ixmevel.callevel.eventbus;

import com.ixmevel.callevel.trips.model.PersonalTotalStat;
import com.ixmevel.callevel.profile.ProfileStatsComparisonSettingsPageFragment;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MeSettingsRefreshEvent
{
    private ProfileStatsComparisonSettingsPageFragment.ProfileStatsComparisonSettingsChanged settingsChangedListener;
    /**
     * Outer map is concurrent and keyed by string; the inner maps are plain Map values with no
     * thread-safety guarantee of their own.
     */
    private ConcurrentHashMap<String, Map<String, PersonalTotalStat>> personalTotals;

    public MeSettingsRefreshEvent(ProfileStatsComparisonSettingsPageFragment.ProfileStatsComparisonSettingsChanged settingsChangedListener, ConcurrentHashMap<String, Map<String, PersonalTotalStat>> personalTotals)
    {
        this.settingsChangedListener = settingsChangedListener;
        this.personalTotals = personalTotals;
    }

    public ConcurrentHashMap<String, Map<String, PersonalTotalStat>> getPersonalTotals()
    {
        return personalTotals;
    }

    public ProfileStatsComparisonSettingsPageFragment.ProfileStatsComparisonSettingsChanged getSettingsChangedListener()
    {
        return settingsChangedListener;
    }
}
