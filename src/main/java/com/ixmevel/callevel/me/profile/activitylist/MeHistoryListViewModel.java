/*
 * Holds the trip list loaded for the history screen and uses it to mark the first-steps
 * track-activity milestone as complete once any trip lasted longer than 300 seconds.
 */
package com.ixmevel.callevel.me.profile.activitylist;

import com.ixmevel.callevel.achievements.models.enums.MyFirstStepsMilestoneType;
import com.ixmevel.callevel.achievements.AchievementsUpdater;
import com.ixmevel.callevel.trips.model.HistoricalTrip;
import com.ixmevel.callevel.ui.base.mvp.AbstractBaseViewModel;

import java.util.ArrayList;
import java.util.List;

public class MeHistoryListViewModel extends AbstractBaseViewModel implements MeHistoryListContract.ViewModel {

    private List<HistoricalTrip> tripList = new ArrayList<>();
    AchievementsUpdater achievementsUpdater;

    public MeHistoryListViewModel(AchievementsUpdater achievementsUpdater){
        this.achievementsUpdater = achievementsUpdater;
    }

    @Override
    public int getTripCount() {
        // setTripList may store null, which counts as 0 trips.
        if (tripList != null) {
            return tripList.size();
        } else {
            return 0;
        }
    }

    @Override
    public List<HistoricalTrip> getTripList() {
        return tripList;
    }

    @Override
    public void setTripList(List<HistoricalTrip> tripList) {
        this.tripList = tripList;
    }

    /**
     * Stops at the first qualifying trip: with durations 120, 400, 900 it marks the milestone
     * once, at 400. A trip of exactly 300 seconds does not count, and an empty list marks nothing.
     */
    public void updateProgressAchievement(){
        for(int i = 0; i < getTripCount(); i++) {
                if(tripList.get(i).getElapsedTimeInSeconds() > 300){
                    achievementsUpdater.markMyFirstStepsMilestoneComplete(MyFirstStepsMilestoneType.TRACK_ACTIVITY);
                    return;
                }
            }
        }

}
