/*
 * Declares data access for running groups: group lookup and membership, associations with their
 * leaderboards and trip stats, events and RSVPs, and image uploads. Results arrive through RxJava
 * types; reads yield a Single or an Observable, and most writes a Completable that signals only
 * success or failure. The service-package provider and manager interfaces declare matching
 * operations, split into reads and writes.
 */
package com.ixmevel.callevel.runningGroups.repository;

import com.ixmevel.callevel.runningGroups.data.dto.RunningGroupsCreateEditEventDTO;
import com.ixmevel.callevel.runningGroups.domain.RunningGroup;
import com.ixmevel.callevel.runningGroups.domain.RunningGroupEvent;
import com.ixmevel.callevel.runningGroups.domain.RunningGroupEventRsvpStatus;
import com.ixmevel.callevel.runningGroups.domain.RunningGroupsEventAttendingList;
import com.ixmevel.callevel.runningGroups.domain.RunningGroupsMembersList;
import com.ixmevel.callevel.runningGroups.domain.association.RunningGroupAssociation;
import com.ixmevel.callevel.runningGroups.domain.association.RunningGroupAssociationType;
import com.ixmevel.callevel.runningGroups.domain.association.data.LeaderBoardResponse;
import com.ixmevel.callevel.runningGroups.domain.association.data.SaveAssociationBody;
import com.ixmevel.callevel.trips.data.statsBuilder.TripStats;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

import okhttp3.MultipartBody;

public interface RunningGroupsRepository {
    /**
     * filterType is an untyped string, so its valid values are not checked at compile time.
     */
    Single<LeaderBoardResponse> fetchRGAssociationLeaderboard(String runningGroupId, String challengeId, String filterType);

    Single<RunningGroup> getGroupDetails(String runningGroupId);

    Single<RunningGroupsMembersList> getMembersList(String runningGroupId);

    /**
     * Overload keyed by a page URL string; the one below takes a latitude and longitude instead.
     */
    Single<List<RunningGroup>> getNearbyGroups(String nextPageUrl);

    Single<List<RunningGroup>> getNearbyGroups(double latitude, double longitude);

    /**
     * Takes the user id as a long, while joinGroup, leaveGroup and blockUser take it as a String,
     * so callers convert between the two.
     */
    Single<List<RunningGroup>> getMyGroups(long userId);

    Completable joinGroup(String runningGroupId, String userId);

    Completable leaveGroup(String runningGroupId, String userId);

    Completable blockUser(String runningGroupId, String userId);

    /**
     * tripStatsType is a plain int whose allowed values are not defined here; the association type
     * is the enum, unlike deleteRGAssociation, which takes it as a String.
     */
    Single<TripStats> getTripStats(
            String runningGroupId,
            RunningGroupAssociationType runningGroupAssociationType,
            int tripStatsType
    );

    /**
     * Returns an Observable rather than a Single, so subscribers can receive more than one list.
     */
    Observable<List<RunningGroupAssociation>> fetchRGAssociations(
            String runningGroupId
    );

    Completable deleteRGAssociation(
            String runningGroupId,
            String id,
            String runningGroupAssociationType
    );

    Observable<List<RunningGroupEvent>> getRunningGroupEvents(
            String runningGroupId
    );

    Single<RunningGroupEvent> getEventDetails(
            String runningGroupId,
            String eventId
    );

    Single<RunningGroupsEventAttendingList> getEventAttendingList(
            String runningGroupId,
            String eventId
    );

    /**
     * Yields a RunningGroupEventRsvpStatus instead of only completing like the other event writes.
     */
    Single<RunningGroupEventRsvpStatus> updateRsvpStatusForEvent(
            String runningGroupId,
            String eventId,
            long userId,
            RunningGroupEventRsvpStatus rsvpStatus
    );

    Completable deleteEvent(
            String runningGroupId,
            String eventId
    );

    /**
     * Shares its body DTO with createEvent; edit also names the event by id.
     */
    Completable editEvent(
            String runningGroupId,
            String eventId,
            RunningGroupsCreateEditEventDTO body
    );

    Completable createEvent(
            String runningGroupId,
            RunningGroupsCreateEditEventDTO body
    );

    Completable saveAssociation(String runningGroupId, SaveAssociationBody body);

    /**
     * uploadType is an untyped string; the single upload yields one String and the bulk upload a
     * list of Strings.
     */
    Single<String> uploadImage(MultipartBody.Part file, String uploadType);

    Single<List<String>> bulkUploadImages(List<MultipartBody.Part> images, String uploadType);

}
