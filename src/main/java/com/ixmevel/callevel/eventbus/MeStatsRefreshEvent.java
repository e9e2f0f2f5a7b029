/*
 * Holds a current and a previous PersonalTotalStat plus an activity type key, all set once by the
 * constructor. There are no setters, so receivers read exactly the values passed in.
 */
package com.ixmevel.callevel.eventbus;

import com.ixmevel.callevel.trips.model.PersonalTotalStat;

public class MeStatsRefreshEvent
{

    private PersonalTotalStat currentTotalStat;
    private PersonalTotalStat previousTotalStat;
    private String activityTypeKey;

    /**
     * Both stats may differ only in time period; the key is stored as given, including null.
     */
    public MeStatsRefreshEvent(PersonalTotalStat currentTotalStat, PersonalTotalStat previousTotalStat, String activityTypeKey)
    {
        this.currentTotalStat = currentTotalStat;
        this.previousTotalStat = previousTotalStat;
        this.activityTypeKey = activityTypeKey;
    }

    public String getActivityTypeKey()
    {
        return activityTypeKey;
    }

    public PersonalTotalStat getCurrentTotalStat()
    {
        return currentTotalStat;
    }

    public PersonalTotalStat getPreviousTotalStat()
    {
        return previousTotalStat;
    }
}
