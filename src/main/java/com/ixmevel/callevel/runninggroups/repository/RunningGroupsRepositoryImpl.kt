/*
 * Implements RunningGroupsRepository almost entirely by forwarding each call to
 * RunningGroupsDataSource and returning its RxJava Single, Observable or Completable untouched, so
 * threading and error handling are left to the data source and the subscriber. Only a few methods
 * add work. Joining, leaving and blocking all use the same group status update with a different
 * RunningGroupJoinStatus. The upload methods wrap the type string in a form request body. Trip
 * stats branch on the association type to reach ChallengesProvider. No state is kept between calls
 * beyond the two injected collaborators.
 */
package com.ixmevel.callevel.runningGroups.repository

import com.ixmevel.callevel.challenges.data.ChallengesProvider
import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.runningGroups.data.dto.RunningGroupsCreateEditEventDTO
import com.ixmevel.callevel.runningGroups.data.remote.RunningGroupsDataSource
import com.ixmevel.callevel.runningGroups.domain.RunningGroup
import com.ixmevel.callevel.runningGroups.domain.RunningGroupEvent
import com.ixmevel.callevel.runningGroups.domain.RunningGroupEventRsvpStatus
import com.ixmevel.callevel.runningGroups.domain.RunningGroupJoinStatus
import com.ixmevel.callevel.runningGroups.domain.RunningGroupsEventAttendingList
import com.ixmevel.callevel.runningGroups.domain.RunningGroupsMembersList
import com.ixmevel.callevel.runningGroups.domain.association.RunningGroupAssociation
import com.ixmevel.callevel.runningGroups.domain.association.RunningGroupAssociationType
import com.ixmevel.callevel.runningGroups.domain.association.data.LeaderBoardResponse
import com.ixmevel.callevel.runningGroups.domain.association.data.SaveAssociationBody
import com.ixmevel.callevel.trips.data.statsBuilder.TripStats

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class RunningGroupsRepositoryImpl(
    private val runningGroupsDataSource: RunningGroupsDataSource,
    private val challengesProvider: ChallengesProvider
) : RunningGroupsRepository {

    override fun getMyGroups(userId: Long): Single<List<RunningGroup>> {
        return runningGroupsDataSource.getMyGroups(userId)
    }

    override fun getGroupDetails(groupUuid: String): Single<RunningGroup> {
        return runningGroupsDataSource.getGroupsDetails(groupUuid)
    }

    override fun getNearbyGroups(lat: Double, long: Double): Single<List<RunningGroup>> {
        return runningGroupsDataSource.getNearbyGroups(lat, long)
    }

    override fun getNearbyGroups(country: String): Single<List<RunningGroup>> {
        return runningGroupsDataSource.getNearbyGroups(country)
    }

    /**
     * This method takes userId before groupUuid, but updateStatusInGroup takes groupUuid first, so
     * keep that swap when editing. JOINED is stamped with the .time of DateTimeUtils.getEpoch().
     * That value is read when this method is called, not when the Completable is subscribed.
     */
    override fun joinGroup(userId: String, groupUuid: String): Completable {
        return runningGroupsDataSource.updateStatusInGroup(
            groupUuid,
            userId,
            RunningGroupJoinStatus.JOINED(
                DateTimeUtils.getEpoch()
                    .time
            )
        )
    }

    /**
     * Leaving is not a separate request: it sets the member's status to NONE through the same
     * update that joinGroup and blockUser use.
     */
    override fun leaveGroup(userId: String, groupUuid: String): Completable {
        return runningGroupsDataSource.updateStatusInGroup(groupUuid, userId, RunningGroupJoinStatus.NONE)
    }

    override fun getMembersList(groupUuid: String): Single<RunningGroupsMembersList> {
        return runningGroupsDataSource.getMembersList(groupUuid)
    }

    override fun createEvent(groupUuid: String, payload: RunningGroupsCreateEditEventDTO): Completable {
        return runningGroupsDataSource.createEvent(groupUuid, payload)
    }

    override fun editEvent(
        groupUuid: String, eventUuid: String, payload: RunningGroupsCreateEditEventDTO,
    ): Completable {
        return runningGroupsDataSource.editEvent(groupUuid, eventUuid, payload)
    }

    override fun deleteEvent(groupUuid: String, eventUuid: String): Completable {
        return runningGroupsDataSource.deleteEvent(groupUuid, eventUuid)
    }
    override fun getRunningGroupEvents(groupUuid: String): Observable<List<RunningGroupEvent>> {
        return runningGroupsDataSource.getRunningGroupEvents(groupUuid)
    }

    /**
     * The data source takes its arguments in the order userId, rsvpStatus, groupUuid, eventUUID,
     * unlike the order of this method's parameters.
     */
    override fun updateRsvpStatusForEvent(
        groupUuid: String,
        eventUUID: String,
        userId: Long,
        rsvpStatus: RunningGroupEventRsvpStatus
    ): Single<RunningGroupEventRsvpStatus> {
        return runningGroupsDataSource.updateStatusForEventType(userId, rsvpStatus, groupUuid, eventUUID)
    }

    override fun getEventAttendingList(groupUuid: String, eventUuid: String): Single<RunningGroupsEventAttendingList> {
        return runningGroupsDataSource.getEventAttendingList(groupUuid, eventUuid)
    }

    /**
     * Blocking reuses the group status update with BLOCKED. Here the parameters already arrive as
     * groupUuid then userId, matching the data source directly.
     */
    override fun blockUser(groupUuid: String, userId: String): Completable =
        runningGroupsDataSource.updateStatusInGroup(groupUuid, userId, RunningGroupJoinStatus.BLOCKED)

    override fun getEventDetails(groupUuid: String, eventUuid: String): Single<RunningGroupEvent> {
        return runningGroupsDataSource.getEventDetails(groupUuid, eventUuid)
    }

    /**
     * The type string becomes a RequestBody with the multipart/form-data media type, which lets
     * the data source send it as its own part beside the photo.
     */
    override fun uploadImage(photo: MultipartBody.Part, type: String): Single<String> {
        val body = type.toRequestBody(MultipartBody.FORM)
        return runningGroupsDataSource.uploadImage(photo, body)
    }

    /**
     * One type body is shared by every photo in the list, and an empty photos list is passed on
     * unchanged.
     */
    override fun bulkUploadImages(photos: List<MultipartBody.Part>, type: String): Single<List<String>> {
        val typeBody: RequestBody = type.toRequestBody(MultipartBody.FORM)
        return runningGroupsDataSource.bulkUploadImages(photos, typeBody)
    }

    override fun fetchRGAssociations(groupUuid: String): Observable<List<RunningGroupAssociation>> {
        return runningGroupsDataSource.fetchRGAssociations(groupUuid)
    }

    override fun fetchRGAssociationLeaderboard(groupUuid: String,associationCollectionUuid:String,associationUuid: String): Single<LeaderBoardResponse> {
        return runningGroupsDataSource.fetchRGAssociationLeaderboard(groupUuid,associationCollectionUuid,associationUuid)
    }

    /**
     * Only CHALLENGES associations fetch real stats from ChallengesProvider. Every other type
     * resolves at once to TripStats(0, 0.0, 0.0) with no request, so any type other than
     * CHALLENGES always shows zeroed stats. Giving another association type real stats needs its
     * own branch here.
     */
    override fun getTripStats(
        associationUuid: String,
        associationType: RunningGroupAssociationType,
        userId: Int
    ): Single<TripStats> {
        return when (associationType) {
            RunningGroupAssociationType.CHALLENGES -> challengesProvider.fetchChallengeTripStats(associationUuid, userId)
            else -> Single.just(TripStats(0, 0.0, 0.0))
        }
    }

    override fun saveAssociation(groupUuid: String, association: SaveAssociationBody): Completable {
        return runningGroupsDataSource.saveAssociation(groupUuid, association)
    }

    override fun deleteRGAssociation(
        groupUuid: String,
        associationCollectionUuid: String,
        associationUuid: String
    ): Completable {
        return runningGroupsDataSource.deleteRGAssociation(groupUuid,associationCollectionUuid,associationUuid)
    }

}
