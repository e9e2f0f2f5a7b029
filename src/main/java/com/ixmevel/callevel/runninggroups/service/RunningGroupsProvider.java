/*
 * Declares the read operations for running groups: group details and members, nearby and own
 * groups, associations with their leaderboards, and trip stats. All results are Singles except
 * associations, which come as an Observable that can emit more than once.
 */
package com.ixmevel.callevel.runningGroups.service;

import com.ixmevel.callevel.runningGroups.domain.RunningGroup;
import com.ixmevel.callevel.runningGroups.domain.RunningGroupsMembersList;
import com.ixmevel.callevel.runningGroups.domain.association.RunningGroupAssociation;
import com.ixmevel.callevel.runningGroups.domain.association.RunningGroupAssociationType;
import com.ixmevel.callevel.runningGroups.domain.association.data.LeaderBoardResponse;
import com.ixmevel.callevel.trips.data.statsBuilder.TripStats;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

public interface RunningGroupsProvider {
    Single<LeaderBoardResponse> fetchRGAssociationLeaderboard(String runningGroupId, String challengeId, String filterType);

    Single<RunningGroup> getGroupDetails(String runningGroupId);

    Single<RunningGroupsMembersList> getGroupMembersList(String runningGroupId);

    /**
     * Two nearby-group overloads: one takes a page URL string, the other a latitude and longitude
     * pair.
     */
    Single<List<RunningGroup>> getNearbyGroups(String nextPageUrl);

    Single<List<RunningGroup>> getNearbyGroups(double latitude, double longitude);

    Single<List<RunningGroup>> getMyGroups(long userId);

    Observable<List<RunningGroupAssociation>> fetchRGAssociations(String runningGroupId);

    /**
     * tripStatsType is a raw int whose accepted values are not defined in this interface.
     */
    Single<TripStats> getTripStats(String runningGroupId, RunningGroupAssociationType runningGroupAssociationType, int tripStatsType);
}
