package com.ixmevel.callevel.runningGroups.data.remote;

import com.ixmevel.callevel.runningGroups.data.dto.RunningGroupsCreateEditEventDTO;
import com.ixmevel.callevel.runningGroups.domain.RunningGroup;
import com.ixmevel.callevel.runningGroups.domain.RunningGroupEvent;
import com.ixmevel.callevel.runningGroups.domain.RunningGroupEventRsvpStatus;
import com.ixmevel.callevel.runningGroups.domain.RunningGroupJoinStatus;
import com.ixmevel.callevel.runningGroups.domain.RunningGroupsEventAttendingList;
import com.ixmevel.callevel.runningGroups.domain.RunningGroupsMembersList;
import com.ixmevel.callevel.runningGroups.domain.association.RunningGroupAssociation;
import com.ixmevel.callevel.runningGroups.domain.association.data.LeaderBoardResponse;
import com.ixmevel.callevel.runningGroups.domain.association.data.SaveAssociationBody;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Defines interaction with the Running Groups Service.
 *
 */
public interface RunningGroupsDataSource {

    /**
     * Retrieve a list of running groups nearby and associated with lat/long passed in as parameters.
     *
     * @return List of RunningGroup associated with lat/long.
     */
    Single<List<RunningGroup>> getNearbyGroups(double lat, double lng);

    /**
     * Retrieve a list of running groups nearby and associated with place passed in as parameter.
     *
     * @return List of RunningGroup's associated with place
     */
    Single<List<RunningGroup>> getNearbyGroups(String place);

    /**
     * Retrieve the list of running groups that a specific user is part of.
     *
     * @param userID the userID whose group list to pull
     * @return List of RunningGroup's associated with a specific user
     */
    Single<List<RunningGroup>> getMyGroups(long userID);

    /**
     * Update the status of a running group to a specified join status.
     *
     * @param groupId ID of the running group to update
     * @param userId ID of the user whose status need to be updated
     * @param newStatus the status to be set for the user in the specified group
     * @return Completable - no data expected back on server success, but need response to know success
     */
    Completable updateStatusInGroup(String groupId, String userId, RunningGroupJoinStatus newStatus);

    /**
     * Updates a users interested status for an event.
     *
     * @param memberId id of the user updating their status
     * @param eventType the type of status
     * @param groupId id of the group the user is having their status updated in
     * @param eventId id of the event the user is having their status updated in
     * @return Single upon success returns the new status of the user for the event type otherwise
     * fails with an API error.
     */
    Single<RunningGroupEventRsvpStatus> updateStatusForEventType(long memberId, RunningGroupEventRsvpStatus eventType, String groupId, String eventId);

    /**
     * Retrieves a Single of the associated running group information given a unique running group ID when successful or
     * an API error upon failure.
     */
    Single<RunningGroup> getGroupsDetails(String id);

    /**
     * Retrieves a Single of the list of running group members give a unique running group ID when successful or
     * an API error upon failure.
     */
    Single<RunningGroupsMembersList> getMembersList(String id);

    /**
     * Retrieves a Single of the associated running group event information given a unique running group
     * ID and running group event id when successful or an API error upon failure.
     */
    Single<RunningGroupEvent> getEventDetails(String groupId, String eventId);

    /**
     * Retrieves an Observable of a list of events given a running group ID when successful or
     * an API error upon failure.
     */
    Observable<List<RunningGroupEvent>> getRunningGroupEvents(String groupId);

    /**
     * Retrieves a Single of the events attending list a specific running group event id when successful or
     * an API error upon failure.
     */
    Single<RunningGroupsEventAttendingList> getEventAttendingList(String groupId, String eventId);

    /**
     * Takes in a {@code RunningGroupsCreateEditEventDTO} body and creates a running groups event for a given group id when successful or
     * an API error upon failure.
     */
    Completable createEvent(String id, RunningGroupsCreateEditEventDTO createEventBody);

    /**
     * Deletes the event with the specified eventId for the user in the specified groupId, and an API error upon failure.
     */
    Completable deleteEvent(String id, String eventId);

    /**
     * Takes in a {@code RunningGroupsCreateEditEventDTO} body used to update the event with the spedified eventId either in the DB
     * when successful or an API error upon failure.
     */
    Completable editEvent(String id, String eventId, RunningGroupsCreateEditEventDTO editEventBody);

    /**
     * Uploads the given MultipartBody to the given folder url.
     *
     * @param image the image to upload
     * @param url The endpoint url for the image type
     * @return Single of String corresponding to a url to the uploaded image succeeded or an error if one occurred
     */
    Single<String> uploadImage(MultipartBody.Part image, RequestBody url);

    /**
     * Uploads a list of images to the specified folder
     *
     * @param images the list of images to upload
     * @param folderName the name of the folder to save the images in
     * @return a Single of String corresponding to the urls of successfully uploaded images or an empty list
     * if none of the images successfully uploaded
     */
    Single<List<String>> bulkUploadImages(List<MultipartBody.Part> images, RequestBody folderName);

    /**
     * Saves the association and completes on success or errors with an API error if one occurred
     *
     * @param body the body of the save association request
     */
    Completable saveAssociation(String groupId, SaveAssociationBody body);

    /**
     * Retrieves all of the RG associated with the given groupId
     */
    Observable<List<RunningGroupAssociation>> fetchRGAssociations(String groupId);

    /**
     * Deletes an association given the group and association id
     *
     * @return success or an error if one occurred
     */
    Completable deleteRGAssociation(String groupId, String associationId, String authorId);

    /**
     * Fetches leader board data for a given association
     *
     * @param groupId the group Id of the association
     * @param associationId the id of the succesful association
     * @param userId the id of the logged in user
     */
    Single<LeaderBoardResponse> fetchRGAssociationLeaderboard(String groupId, String associationId, String userId);
}
