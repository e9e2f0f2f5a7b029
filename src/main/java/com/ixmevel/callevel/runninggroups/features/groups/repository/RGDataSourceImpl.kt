/*
 * Wraps the RunningGroupsApi calls for running groups, members, events, associations, leaderboards
 * and image uploads in RxJava types and turns each response into either domain data or an error.
 * Each method calls the API, compares the response's resultCode with
 * WebServiceResult.Success.resultCode, and fails the stream when they differ. Otherwise it returns
 * the payload, maps it through a Mapper, or builds domain objects inline. Beyond the API and the
 * mappers passed to the constructor, no state is kept between calls. Many methods log failures
 * through logE in doOnError, but the group-listing, group-details, event-details and group-status
 * methods do not.
 */
package com.ixmevel.callevel.runninggroups.features.groups.repository

import com.ixmevel.callevel.core.network.WebServiceResult
import com.ixmevel.callevel.core.util.Mapper
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.runninggroups.api.RunningGroupsApi
import com.ixmevel.callevel.runninggroups.features.associations.data.mapper.AssociationDtoToDomainMapper
import com.ixmevel.callevel.runninggroups.features.associations.domain.Association
import com.ixmevel.callevel.runningGroups.domain.association.data.SaveAssociationBody
import com.ixmevel.callevel.runningGroups.domain.association.data.SaveAssociationBodyDTO
import com.ixmevel.callevel.runningGroups.domain.association.data.SaveAssociationBodyMapper
import com.ixmevel.callevel.runninggroups.features.associations.network.response.AssociationLeaderboardResponse
import com.ixmevel.callevel.runninggroups.features.events.data.dto.CreateEditEventDTO
import com.ixmevel.callevel.runninggroups.features.events.data.dto.EventDTO
import com.ixmevel.callevel.runninggroups.features.events.data.dto.EventStatusBodyDTO
import com.ixmevel.callevel.runninggroups.features.events.data.mapper.EventDtoToDomainMapper
import com.ixmevel.callevel.runninggroups.features.events.domain.Event
import com.ixmevel.callevel.runninggroups.features.events.domain.EventAttendingList
import com.ixmevel.callevel.runninggroups.features.events.domain.EventRsvpStatus
import com.ixmevel.callevel.runninggroups.features.groups.data.dto.RGStatusBodyDTO
import com.ixmevel.callevel.runninggroups.features.groups.data.dto.RunningGroupDTO
import com.ixmevel.callevel.runningGroups.data.mappers.RunningGroupDetailsDtoToDomainMapper
import com.ixmevel.callevel.runningGroups.service.RunningGroupsDtoToDomainMapper
import com.ixmevel.callevel.runninggroups.features.groups.domain.RGAccessLevel
import com.ixmevel.callevel.runninggroups.features.groups.domain.RGMember
import com.ixmevel.callevel.runninggroups.features.groups.domain.RGMembersList
import com.ixmevel.callevel.runninggroups.features.groups.domain.RunningGroup
import com.ixmevel.callevel.runninggroups.features.groups.network.response.RunningGroupDetailsResponse
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.util.Date

/**
 * The mappers have default instances, so callers can supply only the API and swap in other mappers
 * where needed. The mapper, detailsMapper and eventMapper properties are read only by the
 * group-list, group-details and event-details methods. getEvents and getAssociations build their
 * own mappers instead.
 */
internal class RGDataSourceImpl(
    private val webService: RunningGroupsApi,
    private val mapper: Mapper<RunningGroupDTO, RunningGroup, Unit> = RunningGroupsDtoToDomainMapper(),
    private val detailsMapper: Mapper<RunningGroupDetailsResponse.Data, RunningGroup, Unit> = RunningGroupDetailsDtoToDomainMapper(),
    private val eventMapper: Mapper<EventDTO, Event, Unit> = EventDtoToDomainMapper(),
    private val associationMapper: Mapper<SaveAssociationBody, SaveAssociationBodyDTO, Unit> = SaveAssociationBodyMapper()
) : RGDataSource {
    /**
     * Throwing inside map turns the Single into an error carrying the message below, so a
     * subscriber never gets a partial list. This method adds no logging, so the subscriber must
     * handle and report the failure itself.
     */
    override fun getMyGroups(userId: Long): Single<List<RunningGroup>> {
        return webService.myGroups(userId)
            .map { response ->
                if (response.resultCode != WebServiceResult.Success.resultCode) {
                    throw Exception(
                        "Received non-success results code of ${response.resultCode} when fetching active running groups"
                    )
                }

                // Each DTO is converted on its own through mapper with Unit as the extra argument,
                // and the output keeps the response's order. An empty groups list yields an empty
                // result rather than an error.
                response.groups.map { mapper.mapItem(it, Unit) }
            }
    }

    /**
     * This overload searches by coordinates, and the next one searches by country. Both share the
     * same result-code check and mapping, so a change to one usually belongs in the other.
     */
    override fun getNearbyGroups(latitude: Double, longitude: Double): Single<List<RunningGroup>> {
        return webService.groupsNearMe(latitude, longitude)
            .map { response ->
                if (response.resultCode != WebServiceResult.Success.resultCode) {
                    throw Exception(
                        "Received non-success results code of ${response.resultCode} when fetching nearby running groups"
                    )
                }

                response.groups.map { mapper.mapItem(it, Unit) }
            }
    }

    override fun getNearbyGroups(country: String): Single<List<RunningGroup>> {
        return webService.groupsNearMe(country)
            .map { response ->
                if (response.resultCode != WebServiceResult.Success.resultCode) {
                    throw Exception(
                        "Received non-success results code of ${response.resultCode} when fetching nearby running groups"
                    )
                }

                response.groups.map { mapper.mapItem(it, Unit) }
            }
    }

    /**
     * The work is split into two map steps: the first checks the code and unwraps response.data,
     * and the second runs detailsMapper on it. An exception thrown in either step reaches the
     * subscriber as the Single's error.
     */
    override fun getGroupsDetails(groupUUID: String): Single<RunningGroup> {
        return webService.getRunningGroupDetails(groupUUID)
            .map { response ->
                if (response.resultCode != WebServiceResult.Success.resultCode) {
                    throw Exception(
                        "Received non-success results code of " +
                            "${response.resultCode} when fetching running group details"
                    )
                }
                response.data
            }
            .map {
                detailsMapper.mapItem(it, Unit)
            }
    }

    /**
     * A non-success code fails the Single. A success with null data instead yields an empty
     * RGMembersList with numMembers 0, so callers cannot tell "no data" apart from "no members".
     */
    override fun getMembersList(groupUuid: String): Single<RGMembersList> {
        return webService.getRGMembersList(groupUuid)
            .map { response ->

                if (response.resultCode != WebServiceResult.Success.resultCode) {
                    throw Exception(
                        "Received non-success result code of ${response.resultCode}"
                    )
                }

                // numMembers is copied from the server and is not computed from members.size, so
                // the two can differ. For example, the response could report 40 members while
                // listing only 20.
                response.data?.let { listOfMembers ->
                    RGMembersList(
                        numMembers = listOfMembers.numMembers,
                        members = listOfMembers.members.map { member ->
                            RGMember(
                                id = member.userId,
                                name = member.name,
                                pictureId = member.profilePicture,
                                joinDate = Date(member.joinDate),
                                accessLevel = RGAccessLevel.accessLevelFromName(member.accessLevel),
                                totalDistance = member.totalDistance
                            )
                        }
                    )
                } ?: RGMembersList(
                    numMembers = 0,
                    members = listOf()
                )
            }
            .doOnError { logE(this@RGDataSourceImpl, "Error retrieving members list", it) }
    }

    /**
     * This local mapper shadows the mapper constructor property inside this method. As a result,
     * the events here are mapped by a fresh EventDtoToDomainMapper and not by the injected
     * eventMapper.
     */
    override fun getEvents(groupUuid: String): Observable<List<Event>> {
        val mapper = EventDtoToDomainMapper()
        // The resulting Single is turned into an Observable by toObservable so it matches this
        // method's declared return type. The Observable emits at most one list.
        return webService.getEvents(groupUuid, true)
            .map {
                if (it.resultCode != WebServiceResult.Success.resultCode) {
                    throw Exception("Received non-success result code : ${it.resultCode}")
                }
                it.data.map { eventDto ->
                    mapper.mapItem(eventDto, Unit)
                }
            }
            .doOnError { logE(this@RGDataSourceImpl, "Error retrieving rg events", it) }
            .toObservable()
    }

    /**
     * Attendees are turned into RGMember with the same field mapping that getMembersList uses. A
     * change to how members are built must be made in both places.
     */
    override fun getEventAttendingList(groupUuid: String, eventUuid: String): Single<EventAttendingList> {
        return webService.getEventAttendees(groupUuid, eventUuid)
            .map { eventAttendees ->
                if (eventAttendees.resultCode != WebServiceResult.Success.resultCode) {
                    throw Exception("Received non-success result code of ${eventAttendees.resultCode}")
                }

                val members = eventAttendees.data.attendees.map { member ->
                    RGMember(
                        id = member.userId,
                        name = member.name,
                        pictureId = member.profilePicture,
                        joinDate = Date(member.joinDate),
                        accessLevel = RGAccessLevel.accessLevelFromName(member.accessLevel),
                        totalDistance = member.totalDistance
                    )
                }

                // numAttending comes from the server's numAttendees and not from the size of the
                // attendees list.
                EventAttendingList(
                    numAttending = eventAttendees.data.numAttendees,
                    attendees = members
                )
            }
            .doOnError { logE(this@RGDataSourceImpl, "Error retrieving event attending list", it) }
    }

    /**
     * As in getEvents, this method builds its own mapper and converts the Single to an Observable
     * with at most one emission.
     */
    override fun getAssociations(groupUuid: String): Observable<List<Association>> {
        val mapper = AssociationDtoToDomainMapper()
        return webService.getAssociations(groupUuid)
            .map {
                if (it.resultCode != WebServiceResult.Success.resultCode) {
                    throw Exception("Received non-success result code of ${it.resultCode}")
                }
                it.data.map { associationDTO -> mapper.mapItem(associationDTO, Unit) }
            }
            .doOnError { logE(this@RGDataSourceImpl, "Error retrieving rg associations", it) }
            .toObservable()
    }

    /**
     * On success the Single emits only the pictureId string from the response data. Everything
     * else in the response is dropped.
     */
    override fun uploadImage(photo: MultipartBody.Part, type: RequestBody): Single<String> {
        return webService.groupsUploadImage(photo, type)
            .map {
                if (it.resultCode != WebServiceResult.Success.resultCode) {
                    throw Exception("Received non-success result code of ${it.resultCode}")
                }
                it.data.pictureId
            }
            .doOnError { logE(this@RGDataSourceImpl, "Error uploading single image", it) }
    }

    /**
     * On success the Single emits the pictureIds list from the response data.
     */
    override fun bulkUploadImages(photos: List<MultipartBody.Part>, type: RequestBody): Single<List<String>> {
        return webService.groupsBulkUploadImages(photos, type)
            .map {
                if (it.resultCode != WebServiceResult.Success.resultCode) {
                    throw Exception("Received non-success result code of ${it.resultCode}")
                }
                it.data.pictureIds
            }
            .doOnError { logE(this@RGDataSourceImpl, "Error uploading bulk images", it) }
    }

    /**
     * On success the Single emits the server's resulting rsvpStatus, so callers can show the
     * stored status.
     */
    override fun updateStatusForEventType(groupUuid: String, eventUuid: String, body: EventStatusBodyDTO): Single<EventRsvpStatus> {
        return webService.updateEventStatus(groupUuid, eventUuid, body)
            .map {
                if (it.resultCode != WebServiceResult.Success.resultCode) {
                    throw Exception("Received non-success results code of ${it.resultCode} when updating user's rsvp status in event")
                }
                it.data.rsvpStatus
            }
            .doOnError { logE(this@RGDataSourceImpl, "Error updating user's rsvp status in event", it) }
    }

    /**
     * Unlike the other Completable methods, a non-success code here is logged with the code right
     * away and then turned into Completable.error. The doOnError below then logs the same failure
     * a second time.
     */
    override fun deleteEvent(groupUuid: String, eventUuid: String): Completable {
        return webService.deleteEvent(groupUuid, eventUuid)
            .flatMapCompletable { response ->
                if (response.resultCode != WebServiceResult.Success.resultCode) {
                    logE(this@RGDataSourceImpl, "Received non-success results code of ${response.resultCode} when deleting RG Event")
                    // The subscriber receives a plain Throwable with the message "server", not an
                    // Exception that carries the result code.
                    return@flatMapCompletable Completable.error(Throwable("server"))
                }

                Completable.complete()
            }
            .doOnError {
                logE(this@RGDataSourceImpl, "Error deleting RG Event", it)
            }
    }

    /**
     * A throw inside flatMapCompletable reaches the subscriber as the Completable's error. It is
     * also logged by the doOnError below.
     */
    override fun createEvent(groupUuid: String, payload: CreateEditEventDTO): Completable {
        return webService.createEvent(groupUuid, payload)
            .flatMapCompletable { response ->
                if (response.resultCode != WebServiceResult.Success.resultCode) {
                    throw Exception("Received non-success results code of ${response.resultCode} when creating new Running Group Event")
                }

                Completable.complete()
            }
            .doOnError {
                logE(this@RGDataSourceImpl, "Error creating new Running Group Event", it)
            }
    }

    /**
     * This method uses the injected eventMapper, unlike getEvents, which builds its own instance.
     */
    override fun getEventDetails(groupUUID: String, eventUUID: String): Single<Event> {
        return webService.getEventDetails(groupUUID, eventUUID)
            .map { response ->
                if (response.resultCode != WebServiceResult.Success.resultCode) {
                    throw Exception("Received non-success results code of ${response.resultCode} when fetching running group event details")
                }
                eventMapper.mapItem(response.data, Unit)
            }
    }

    /**
     * This method has no doOnError, so a failed status update is not logged here.
     */
    override fun updateStatusInGroup(groupUuid: String, body: RGStatusBodyDTO): Completable {
        return webService.updateRunningGroupStatus(groupUuid, body)
            .flatMapCompletable {
                if (it.resultCode != WebServiceResult.Success.resultCode) {
                    throw Exception("Received non-success results code of ${it.resultCode} when updating group join status")
                }
                Completable.complete()
            }
    }

    override fun editEvent(
        groupUuid: String,
        eventUuid: String,
        payload: CreateEditEventDTO
    ): Completable {
        // The request sends the same CreateEditEventDTO payload type that createEvent uses, plus
        // the event's UUID.
        return webService.editEvent(groupUuid, eventUuid, payload)
            .flatMapCompletable {
                if (it.resultCode != WebServiceResult.Success.resultCode) {
                    throw Exception("Received non-success results code of ${it.resultCode} when editing an RG Event")
                }

                Completable.complete()
            }
            .doOnError {
                logE(this@RGDataSourceImpl, "Error editing an event", it)
            }
    }

    override fun saveAssociation(groupUuid: String, association: SaveAssociationBody): Completable {
        // associationMapper runs as soon as saveAssociation is called, while the call chain is
        // being built, and not when the Completable is subscribed. An exception from the mapper is
        // therefore thrown directly to the caller and never reaches doOnError.
        return webService.saveAssociations(groupUuid, associationMapper.mapItem(association, Unit))
            .flatMapCompletable {
                if (it.resultCode != WebServiceResult.Success.resultCode) {
                    throw Exception("Received non-success results code of ${it.resultCode} when saving up an association")
                }
                Completable.complete()
            }
            .doOnError {
                logE(this@RGDataSourceImpl, "Error saving a rg association", it)
            }
    }

    override fun deleteAssociation(
        groupUuid: String,
        associationCollectionUuid: String,
        associationUuid: String
    ): Completable {
        // The request needs all three identifiers: the group, the association collection and the
        // association.
        return webService.deleteAssociation(groupUuid, associationCollectionUuid, associationUuid)
            .flatMapCompletable {
                if (it.resultCode != WebServiceResult.Success.resultCode) {
                    throw Exception("Received non-success results code of ${it.resultCode} when deleting an association")
                }
                Completable.complete()
            }
            .doOnError {
                logE(this@RGDataSourceImpl, "Error deleting a rg association", it)
            }
    }

    /**
     * Unlike most getters here, the server's response data is returned without being converted to
     * a domain type. Any mapping is left to the caller.
     */
    override fun getAssociationLeaderboard(groupUuid: String, associationCollectionUuid: String, associationUuid: String): Single<AssociationLeaderboardResponse.Data> {
        return webService.getAssociationLeaderboard(groupUuid, associationCollectionUuid, associationUuid)
            .map {
                if (it.resultCode != WebServiceResult.Success.resultCode) {
                    throw Exception("Received non-success result code of ${it.resultCode}")
                }
                it.data
            }
            .doOnError {
                logE(this@RGDataSourceImpl, "Error retrieving leaderboard", it)
            }
    }
}
