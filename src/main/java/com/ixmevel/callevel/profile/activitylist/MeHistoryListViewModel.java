/*
 * Holds the loaded trip history for the history screen and marks the track-activity first-steps
 * milestone when any stored trip runs longer than five minutes.
 */
package com.ixmevel.callevel.profile.activitylist;

import com.ixmevel.callevel.achievements.AchievementsUpdater;
import com.ixmevel.callevel.achievements.models.enums.MyFirstStepsMilestoneType;
import com.ixmevel.callevel.trips.model.HistoricalTrip;
import com.ixmevel.callevel.ui.base.mvp.AbstractBaseViewModel;

import java.util.ArrayList;
import java.util.List;

public class MeHistoryListViewModel extends AbstractBaseViewModel implements MeHistoryListContract.ViewModel {

    AchievementsUpdater achievementsUpdater;

    /**
     * Starts empty. setTripList replaces the reference and may set it to null, which getTripCount
     * treats as zero trips.
     */
    private List<HistoricalTrip> tripList;

    public MeHistoryListViewModel(AchievementsUpdater achievementsUpdater) {
        tripList = new ArrayList<>();
        this.achievementsUpdater = achievementsUpdater;
    }

    @Override
    public int getTripCount() {
        return tripList != null ? tripList.size() : 0;
    }

    @Override
    public List<HistoricalTrip> getTripList() { return tripList; }
    @Override
    public void setTripList(final List<HistoricalTrip> tripList) { this.tripList = tripList; }

    @Override
    public void updateProgressAchievement() {
        // Stops at the first trip with an elapsed time strictly over 300 seconds, so one call
        // marks the milestone at most once; a trip of exactly 300 seconds does not count, and a
        // null or empty list marks nothing.
        for(int i  = 0; i < getTripCount(); i++){
            if(tripList.get(i).getElapsedTimeInSeconds() > 300L) {
                achievementsUpdater.markMyFirstStepsMilestoneComplete(MyFirstStepsMilestoneType.TRACK_ACTIVITY);
                break;
            }
        }
    }
}
