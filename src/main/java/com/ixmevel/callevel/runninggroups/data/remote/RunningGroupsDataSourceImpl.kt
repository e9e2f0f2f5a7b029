/*
 * Reads and changes running-group data through RKWebService and turns the server's DTOs into
 * domain objects. Each method makes one web-service call that returns an RxJava Single, then maps
 * the response into a domain type or, for writes, turns it into a Completable. Success is judged
 * by comparing a response's resultCode with WebServiceResult.Success.resultCode, either inline or
 * inside the function objects passed to map and flatMapCompletable. Most chains add a doOnError
 * that logs through logE; that logging does not swallow the error, so subscribers still receive
 * it.
 */
package com.ixmevel.callevel.runningGroups.data.remote

import com.ixmevel.callevel.core.network.WebServiceResult
import com.ixmevel.callevel.api.retrofit.RKWebService
import com.ixmevel.callevel.core.util.Mapper
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.respositories.creators.CreatorsProvider
import com.ixmevel.callevel.runningGroups.data.dto.RunningGroupsCreateEditEventDTO
import com.ixmevel.callevel.runningGroups.data.dto.RunningGroupsDTO
import com.ixmevel.callevel.runningGroups.data.dto.RunningGroupsEventDTO
import com.ixmevel.callevel.runningGroups.data.dto.RunningGroupsEventStatusBodyDTO
import com.ixmevel.callevel.runningGroups.data.dto.RunningGroupsGroupDTO
import com.ixmevel.callevel.runningGroups.data.dto.RunningGroupsGroupDetailsWithCreatorDTO
import com.ixmevel.callevel.runningGroups.data.dto.RunningGroupsGroupStatusBodyDTO
import com.ixmevel.callevel.runningGroups.data.mappers.RunningGroupDetailsDtoToDomainMapper
import com.ixmevel.callevel.runningGroups.data.mappers.RunningGroupsEventDtoToDomainMapper
import com.ixmevel.callevel.runningGroups.domain.RunningGroup
import com.ixmevel.callevel.runningGroups.domain.RunningGroupEvent
import com.ixmevel.callevel.runningGroups.domain.RunningGroupEventRsvpStatus
import com.ixmevel.callevel.runningGroups.domain.RunningGroupJoinStatus
import com.ixmevel.callevel.runningGroups.domain.RunningGroupMember
import com.ixmevel.callevel.runningGroups.domain.RunningGroupsAccessLevel
import com.ixmevel.callevel.runningGroups.domain.RunningGroupsEventAttendingList
import com.ixmevel.callevel.runningGroups.domain.RunningGroupsMembersList
import com.ixmevel.callevel.runningGroups.domain.association.RunningGroupAssociation
import com.ixmevel.callevel.runningGroups.domain.association.data.LeaderBoardResponse
import com.ixmevel.callevel.runningGroups.domain.association.data.RunningGroupAssociationDtoToDomainMapper
import com.ixmevel.callevel.runningGroups.domain.association.data.SaveAssociationBody
import com.ixmevel.callevel.runningGroups.domain.association.data.SaveAssociationBodyDTO
import com.ixmevel.callevel.runningGroups.domain.association.data.SaveAssociationBodyMapper
import com.ixmevel.callevel.runningGroups.service.RunningGroupsDtoToDomainMapper
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.util.Date

/**
 * The mapper parameters have defaults, so callers need to supply only the web service and the
 * creators provider; tests can pass their own mappers.
 */
class RunningGroupsDataSourceImpl(
    private val rkWebService: RKWebService,
    val creatorsProvider: CreatorsProvider,
    private val mapper: Mapper<RunningGroupsGroupDTO, RunningGroup, Unit> =
        RunningGroupsDtoToDomainMapper(),
    private val detailsMapper: Mapper<RunningGroupsGroupDetailsWithCreatorDTO, RunningGroup, Unit> =
        RunningGroupDetailsDtoToDomainMapper(),
    private val eventMapper: Mapper<RunningGroupsEventDTO, RunningGroupEvent, Unit> =
        RunningGroupsEventDtoToDomainMapper(),
    private val associationMapper: Mapper<SaveAssociationBody, SaveAssociationBodyDTO, Unit> =
        SaveAssociationBodyMapper()
) : RunningGroupsDataSource {

    /**
     * Shared by both getNearbyGroups overloads. It keeps the server's group order and maps each
     * DTO through mapper. Because the error message names nearby groups, failures from either
     * overload read the same.
     */
    private fun processResponse(single: Single<RunningGroupsDTO>): Single<List<RunningGroup>> {
        return single
            .map {
                if (it.resultCode == WebServiceResult.Success.resultCode) {
                    it.groupDTOS.map { groupDTO ->
                        mapper.mapItem(groupDTO, Unit)
                    }
                } else {
                    // Throwing inside map does not crash the caller; RxJava delivers the exception
                    // as the Single's onError.
                    throw Exception("Received non-success results code of ${it.resultCode} when fetching nearby running groups")
                }
            }
    }

    /**
     * Looks groups up by coordinates, while the overload below uses a country string; both share
     * processResponse.
     */
    override fun getNearbyGroups(latitude: Double, longitude: Double): Single<List<RunningGroup>> {
        return processResponse(rkWebService.groupsNearMe(latitude, longitude))
    }

    override fun getNearbyGroups(country: String): Single<List<RunningGroup>> {
        return processResponse(rkWebService.groupsNearMe(country))
    }

    /**
     * Same success check and mapping as processResponse, written inline with its own message. This
     * chain has no doOnError, so failures here are not logged.
     */
    override fun getMyGroups(userId: Long): Single<List<RunningGroup>> {
        return rkWebService.myGroups(userId)
            .map {
                if (it.resultCode == WebServiceResult.Success.resultCode) {
                    it.groupDTOS.map { groupDTO ->
                        mapper.mapItem(groupDTO, Unit)
                    }
                } else {
                    throw Exception("Received non-success results code of ${it.resultCode} when fetching active running groups")
                }
            }
    }

    /**
     * Runs in three steps. GroupsDetailsMapper converts the raw response, then
     * GroupDetailsWithCreator, which receives this data source instance, flat-maps it into a
     * further Single. Its result must be a RunningGroupsGroupDetailsWithCreatorDTO, since that is
     * what detailsMapper accepts to build the RunningGroup.
     */
    override fun getGroupsDetails(groupUUID: String): Single<RunningGroup> {
        return rkWebService.getRunningGroupDetails(groupUUID)
            .map(GroupsDetailsMapper)
            .flatMap(GroupDetailsWithCreator(this))
            .map{detailsMapper.mapItem(it, Unit)}
    }

    override fun getEventDetails(groupUUID: String, eventUUID: String): Single<RunningGroupEvent> {
        return rkWebService.getRunningGroupEventDetails(groupUUID, eventUUID)
            .map {
                if (it.resultCode == WebServiceResult.Success.resultCode) {
                    // Uses the eventMapper passed to the constructor, unlike getRunningGroupEvents
                    // below.
                    eventMapper.mapItem(it.data, Unit)
                } else {
                    throw Exception("Received non-success results code of ${it.resultCode} when fetching running group event details")
                }
            }
    }

    override fun getRunningGroupEvents(groupUuid: String): Observable<List<RunningGroupEvent>> {
        // This local mapper shadows the eventMapper property, so this path always uses a new
        // default mapper, whatever was passed to the constructor.
        val eventMapper = RunningGroupsEventDtoToDomainMapper()
        return rkWebService.getRunningGroupEvents(groupUuid, true)
            .map(RunningGroupEventsResponseMapper(eventMapper))
            .doOnError { e ->
                logE("Error retrieving rg events", e)
            }
            .toObservable()
    }

    /**
     * EventAttendingListMapper turns the attendees response into the domain list. Any error it
     * throws is logged and then passed on.
     */
    override fun getEventAttendingList(groupUuid: String, eventUuid: String): Single<RunningGroupsEventAttendingList> {
        return rkWebService
            .getRunningGroupEventAttendees(groupUuid, eventUuid)
            .map(EventAttendingListMapper)
            .doOnError { e ->
                logE("Error retrieving event attending list", e)
            }
    }

    override fun getMembersList(groupUuid: String): Single<RunningGroupsMembersList> {
        return rkWebService
            .getRunningGroupMembersList(groupUuid)
            .map { dto ->
                if (dto.resultCode != WebServiceResult.Success.resultCode) {
                    throw Exception("Received non-success result code of ${dto.resultCode}")
                }
                // A success response with null data becomes an empty list with numMembers 0
                // instead of an error.
                dto.data?.run {
                    RunningGroupsMembersList(
                        numMembers = numMembers,
                        membersList = members.map {
                            // Each member is converted field by field. joinDate is passed to
                            // java.util.Date, which reads it as milliseconds since the epoch, and
                            // the access level text is resolved by accessLevelFromName.
                            RunningGroupMember(
                                id = it.userId,
                                name = it.name,
                                profilePicture = it.profilePicture,
                                joinDate = Date(it.joinDate),
                                accessLevel = RunningGroupsAccessLevel.accessLevelFromName(it.accessLevel),
                                totalDistance = it.totalDistance
                            )
                        }
                    )
                } ?: RunningGroupsMembersList(
                    numMembers = 0,
                    membersList = emptyList()
                )
            }
            .doOnError { e ->
                logE("Error retrieving members list", e)
            }
    }

    /**
     * The RSVP is sent as rsvpType.toString(). UpdateStatusForEventTypeChecker is built with the
     * requested status and produces the status emitted to the caller.
     */
    override fun updateStatusForEventType(
        userId: Long,
        rsvpType: RunningGroupEventRsvpStatus,
        groupUUID: String,
        eventUUID: String
    ): Single<RunningGroupEventRsvpStatus> {
        return rkWebService.updateRunningGroupEventStatus(
            groupUUID,
            eventUUID,
            RunningGroupsEventStatusBodyDTO(
                userId = userId,
                rsvpStatus = rsvpType.toString()
            )
        )
            .map(UpdateStatusForEventTypeChecker(rsvpType))
            .doOnError { e ->
                logE("Error updating user's rsvp status in event", e)
            }
    }

    override fun updateStatusInGroup(
        groupUUID: String,
        userId: String,
        statusType: RunningGroupJoinStatus
    ): Completable {
        // joinStatus is sent as the uppercased toString of the enum. Kotlin's uppercase() ignores
        // the device locale, so the sent text does not vary by region.
        return rkWebService
            .updateRunningGroupStatus(
                groupUUID,
                RunningGroupsGroupStatusBodyDTO(
                    userId = userId,
                    joinStatus = statusType.toString().uppercase()
                )
            ).flatMapCompletable { response ->
                if (response.resultCode == WebServiceResult.Success.resultCode) {
                    Completable.complete()
                } else {
                    // A non-success code becomes a plain Throwable. This chain has no doOnError,
                    // so the failure is not logged here.
                    Completable.error(
                        Throwable(
                            "Received non-success results code of ${response.resultCode} " +
                                "when updating running group membership status."
                        )
                    )
                }
            }
    }

    /**
     * UploadImageResult reduces the upload response to a single String for the caller.
     */
    override fun uploadImage(photo: MultipartBody.Part, type: RequestBody): Single<String> {
        return rkWebService
            .groupsUploadImage(photo, type)
            .map(UploadImageResult)
            .doOnError { e ->
                logE("Error uploading single image", e)
            }
    }

    /**
     * All parts go in one request, and BulkUploadImagesResultMapper turns the response into a list
     * of Strings.
     */
    override fun bulkUploadImages(photos: List<MultipartBody.Part>, type: RequestBody): Single<List<String>> {
        return rkWebService
            .groupsBulkUploadImages(photos, type)
            .map(BulkUploadImagesResultMapper)
            .doOnError { e ->
                logE("Error uploading bulk images", e)
            }
    }

    /**
     * CreateEventResultMapper decides whether the response completes the Completable or errors it.
     */
    override fun createEvent(groupUuid: String, payload: RunningGroupsCreateEditEventDTO): Completable {
        return rkWebService
            .createRunningGroupEvent(groupUuid, payload)
            .flatMapCompletable(CreateEventResultMapper)
            .doOnError { e ->
                logE("Error creating new Running Group Event", e)
            }
    }

    /**
     * The same payload type as createEvent, plus the event UUID; EditEventResultMapper judges the
     * response.
     */
    override fun editEvent(
        groupUuid: String,
        eventUuid: String,
        payload: RunningGroupsCreateEditEventDTO
    ): Completable {
        return rkWebService
            .editRunningGroupEvent(groupUuid, eventUuid, payload)
            .flatMapCompletable(EditEventResultMapper)
            .doOnError { e ->
                logE("Error editing an event", e)
            }
    }

    override fun deleteEvent(
        groupUuid: String,
        eventUuid: String
    ): Completable {
        return rkWebService
            .deleteEvent(groupUuid, eventUuid)
            .flatMapCompletable {

                // A failure is logged twice: once here with the result code, and again by
                // doOnError below, which sees only the generic Throwable.
                if (it.resultCode == WebServiceResult.Success.resultCode) {
                    Completable.complete()
                } else { // handle error response
                    // Only this log line records the result code; the Throwable passed downstream
                    // carries just the text "server".
                    logE("Received non-success results code of ${it.resultCode} when deleting RG Event")
                    // The Throwable is handed to Completable.error rather than thrown, which is
                    // what this suppression acknowledges.
                    @Suppress("ThrowableNotThrown")
                    Completable.error(Throwable("server"))
                }
            }
            .doOnError { e ->
                logE("Error deleting RG Event", e)
            }
    }

    override fun fetchRGAssociations(groupUuid: String): Observable<List<RunningGroupAssociation>> {
        // This local RunningGroupAssociationDtoToDomainMapper is a different type from the
        // associationMapper property and hides it inside this method.
        val associationMapper = RunningGroupAssociationDtoToDomainMapper()
        return rkWebService
            .fetchRGAssociations(groupUuid)
            .map(FetchRGAssociationsObserver(associationMapper))
            .doOnError { e ->
                logE("Error retrieving rg associations", e)
            }
            .toObservable()
    }

    /**
     * The property associationMapper converts the domain body into a SaveAssociationBodyDTO when
     * saveAssociation is called, before anything subscribes. An exception there is thrown directly
     * to the caller and is not delivered through the Completable.
     */
    override fun saveAssociation(
        groupUuid: String,
        association: SaveAssociationBody
    ): Completable {

        return rkWebService
            .saveAssociations(
                groupUuid,
                associationMapper.mapItem(association, Unit)
            )
            .flatMapCompletable(SaveAssociationResult)
            .doOnError { e ->
                logE("Error saving a rg association", e)
            }
    }

    /**
     * The group, collection and association UUIDs together name the association to delete;
     * DeleteRGAssociationResultMapper turns the response into completion or error.
     */
    override fun deleteRGAssociation(
        groupUuid: String,
        associationCollectionUuid: String,
        associationUuid: String
    ): Completable {
        return rkWebService
            .deleteRunningGroupAssociation(
                groupUuid,
                associationCollectionUuid,
                associationUuid
            )
            .flatMapCompletable(DeleteRGAssociationResultMapper)
            .doOnError { e ->
                logE("Error deleting a rg association", e)
            }
    }

    /**
     * Takes the same three UUIDs as the delete call, and FetchRGAssociationLeaderboardMapper
     * produces the LeaderBoardResponse.
     */
    override fun fetchRGAssociationLeaderboard(
        groupUuid: String,
        associationCollectionUuid: String,
        associationUuid: String
    ): Single<LeaderBoardResponse> {
        return rkWebService
            .fetchRGAssociationLeaderboard(
                groupUuid,
                associationCollectionUuid,
                associationUuid
            )
            .map(FetchRGAssociationLeaderboardMapper)
            .doOnError { e ->
                logE("Error retrieving leaderboard", e)
            }
    }

    companion object {
        /**
         * Holds the class's simple name, read through reflection when the companion is first
         * initialised.
         */
        var TAG: String = RunningGroupsDataSourceImpl::class.java.simpleName
    }
}
