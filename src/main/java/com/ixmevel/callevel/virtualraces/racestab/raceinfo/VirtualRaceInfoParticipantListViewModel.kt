/*
 * Builds the participant list shown for a virtual race and publishes it, with loading markers, on
 * the events stream. A caller runs initialize first, which stores the event, race and providers
 * and subscribes to view events; an OnViewCreated event starts the load. Relay events give one row
 * per team segment, ordered by position, possibly topped by a manage-team row. Individual events
 * give a single row for the current user, carrying the newest completed trip when the registration
 * is completed. Statuses come from comparing the race start date with the current time and from
 * segment or registration status.
 */
package com.ixmevel.callevel.virtualraces.racestab.raceinfo

import android.content.Context

import androidx.lifecycle.ViewModel

import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.virtualraces.IndividualVirtualEvent
import com.ixmevel.callevel.virtualraces.model.IndividualVirtualRace
import com.ixmevel.callevel.virtualraces.RelayVirtualEvent
import com.ixmevel.callevel.virtualraces.VirtualEvent
import com.ixmevel.callevel.virtualraces.VirtualEventProvider
import com.ixmevel.callevel.virtualraces.VirtualEventRegistrationStatus
import com.ixmevel.callevel.virtualraces.model.VirtualRace
import com.ixmevel.callevel.virtualraces.VirtualRaceFactory
import com.ixmevel.callevel.virtualraces.model.VirtualRaceSegment
import com.ixmevel.callevel.virtualraces.model.VirtualRaceSegmentStatus
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.util.Collections

class VirtualRaceInfoParticipantListViewModel : ViewModel() {
    /**
     * Set only by initialize; every loading method reads these, so loading before initialize
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var event: VirtualEvent
    private lateinit var race: VirtualRace
    private lateinit var userInfoProvider: VirtualRaceParticipantUserInfoProvider
    private lateinit var virtualEventProvider: VirtualEventProvider

    /**
     * PublishRelay keeps no history, so a subscriber to events added after loading starts misses
     * the earlier events.
     */
    private val viewModelEventRelay: PublishRelay<VirtualRaceInfoParticipantListViewModelEvent>
        = PublishRelay.create()
    val events: Observable<VirtualRaceInfoParticipantListViewModelEvent> = viewModelEventRelay

    fun initialize(
        event: VirtualEvent,
        race: VirtualRace,
        viewEvents: Observable<VirtualRaceParticipantInfoListViewEvent>,
        virtualEventProvider: VirtualEventProvider,
        userInfoProvider: VirtualRaceParticipantUserInfoProvider
    ) {
        this.event = event
        this.race = race
        this.userInfoProvider = userInfoProvider
        this.virtualEventProvider = virtualEventProvider

        // Each view event is handled as it arrives; an error from the view stream is only logged.
        viewEvents.subscribe({ viewEvent ->
            processViewEvent(viewEvent)
        }, { e ->
            LogUtil.e(TAG, "Error in view event subscription", e)
        })
    }

    fun initialize(
        event: VirtualEvent,
        race: VirtualRace,
        viewEvents: Observable<VirtualRaceParticipantInfoListViewEvent>,
        context: Context
    ) {
        initialize(event, race, viewEvents,
            VirtualRaceFactory.provider(context),
            VirtualRaceParticipantUserInfoProviderPreferenceManagerWrapper(context))
    }

    private fun processViewEvent(event: VirtualRaceParticipantInfoListViewEvent) {
        when (event) {
            is OnViewCreated -> {
                startLoadingData()
            }
        }
    }

    private fun startLoadingData() {
        // Order on the relay: StartedLoadingData on subscribe, then LoadedParticipants on success,
        // then CompletedLoadingData after success or error, so an error still ends the loading
        // state but sends no list.
        fetchParticipants()
                .doOnError { LogUtil.e(TAG, "Error fetching participants") }
                .doOnSubscribe { viewModelEventRelay.accept(StartedLoadingData) }
                .map { loadedParticipants(it) }
                .doAfterTerminate { viewModelEventRelay.accept(CompletedLoadingData) }
                .subscribe(viewModelEventRelay,
                    { e -> LogUtil.e(TAG, "Error fetching participants", e) })
    }

    private fun loadedParticipants(list: List<VirtualRaceInfoItem>): LoadedParticipants {
        val event = this.event
        return when (event) {
            is RelayVirtualEvent -> {
                // Expired relay events, and every non-relay event, get the plain list without a
                // team-management row.
                if (!event.isExpired) {
                    addManageTeamCellToTopOfParticipants(event.manageTeamUrl, list)
                } else {
                    LoadedParticipants(list)
                }
            }
            else -> LoadedParticipants(list)
        }
    }

    private fun addManageTeamCellToTopOfParticipants(
        manageTeamUrl: String?, list: List<VirtualRaceInfoItem>
    ): LoadedParticipants {
        // True when any relay row is both the current user and team captain.
        val selfCaptainPresent = list.filterIsInstance<RelayParticipantItem>()
            .firstOrNull { it.self && it.isTeamCaptain } != null

        // A self captain with a non-empty URL gets ManageTeamCtaItem(true, url); a self captain
        // with a null or empty URL gets no row; anyone else gets ManageTeamCtaItem(false, null).
        val manageTeamItem = when {
            selfCaptainPresent && !manageTeamUrl.isNullOrEmpty() -> listOf(ManageTeamCtaItem(true, manageTeamUrl))
            selfCaptainPresent -> emptyList<ManageTeamCtaItem>()
            else -> listOf(ManageTeamCtaItem(false, null))
        }
        return LoadedParticipants(manageTeamItem + list)
    }

    private fun fetchParticipants(): Single<List<VirtualRaceInfoItem>> {
        val event = this.event
        val race = this.race

        // Relay events win whatever the race type; the individual path needs both event and race
        // to be individual, otherwise the Single fails.
        return when {
            event is RelayVirtualEvent -> fetchRelayParticipants(event)
            event is IndividualVirtualEvent && race is IndividualVirtualRace -> {
                fetchIndividualParticipant(event, race)
                    .map { Collections.singletonList(it) }
            }
            else -> Single.error(Exception("Please initialize with the correct type of event and/or race"))
        }
    }

    private fun fetchIndividualParticipant(event: IndividualVirtualEvent, race: IndividualVirtualRace):
            Single<VirtualRaceInfoParticipantItem> {
        // Uses the newest completed trip UUID when one exists, otherwise a row with a null trip;
        // the switchIfEmpty fallback is built when the chain is assembled, so user info is read
        // even when a trip is found.
        return fetchTripInfoForSelfParticipant(event)
                .map { tripUuid ->
                    return@map this.extractIndividualParticipantItem(race, event, tripUuid)
                }.switchIfEmpty(Single.just(
                    this.extractIndividualParticipantItem(race, event, null)
                )).map { it }
    }

    private fun extractIndividualParticipantItem(
            race: IndividualVirtualRace,
            event: IndividualVirtualEvent,
            tripUuid: String?
    ): IndividualParticipantItem {
        val firstName = this.userInfoProvider.fullName
        val status = this.getIndividualParticipantStatus(race, event)

        return IndividualParticipantItem(firstName, status, race.distanceMeters, tripUuid)
    }

    private fun getIndividualParticipantStatus(
            race: IndividualVirtualRace,
            event: IndividualVirtualEvent
    ): VirtualRaceParticipantStatus {
        // A null start date becomes Long.MIN_VALUE and so is never upcoming; a future start wins
        // even over a completed registration, e.g. a start an hour away with status COMPLETED
        // still gives UPCOMING.
        return if ((race.startDate ?: Long.MIN_VALUE) > System.currentTimeMillis()) {
            VirtualRaceParticipantStatus.UPCOMING
        } else if (event.status == VirtualEventRegistrationStatus.COMPLETED) {
            VirtualRaceParticipantStatus.COMPLETED
        } else {
            VirtualRaceParticipantStatus.TRACKABLE
        }
    }

    private fun fetchTripInfoForSelfParticipant(event: IndividualVirtualEvent): Maybe<String> {
        // Only completed registrations look up trips; others yield an empty Maybe, so the row has
        // no trip.
        return if (event.status == VirtualEventRegistrationStatus.COMPLETED) {
            // Keeps this event's trips, sorts newest start first and takes the first UUID; sorted
            // buffers every item, so the provider's stream must complete before anything is
            // emitted, and no match gives an empty Maybe.
            this.virtualEventProvider.completedVirtualRaceTrips
                    .subscribeOn(Schedulers.io())
                    .filter { it.virtualEventUUID == event.uuid }
                    .sorted { trip1, trip2 -> -1 * trip1.startDate.compareTo(trip2.startDate) }
                    .map { it.uuid.toString() }
                    .take(1L)
                    .singleElement()
                    .doOnError { e ->
                        LogUtil.e(TAG, "Error fetching completed virtual race trips", e)
                    }
        } else {
            Maybe.empty()
        }
    }

    private fun fetchRelayParticipants(event: RelayVirtualEvent): Single<List<VirtualRaceInfoItem>> {
        // Built synchronously from segments already on the event; rows are ordered by one-based
        // position, so segment position 0 shows as 1.
        return Single.just(event.race.segments
                .map { segment ->
                    this.extractRelayParticipantItem(event, segment)
                }.sortedBy { it.segmentPosition })
    }

    private fun extractRelayParticipantItem(
            event: RelayVirtualEvent,
            segment: VirtualRaceSegment
    ): RelayParticipantItem {
        // isSelf marks the current user's row; isParticipantsSegment marks this registration's own
        // segment, which decides TRACKABLE versus NOT_STARTED.
        val isSelf = segment.userId == this.userInfoProvider.userId
        val isParticipantsSegment = event.segmentUUID == segment.segmentUUID

        return RelayParticipantItem(segment.firstName,
                segment.lastName,
                isSelf,
                segment.isTeamCaptain,
                segment.position + 1,
                mapSegmentStatusToParticipantStatus(segment.status,
                        isParticipantsSegment,
                        event.race.startDate,
                        event.isExpired),
                segment.distanceMeters,
                segment.tripUUID)
    }

    private fun mapSegmentStatusToParticipantStatus(
            status: VirtualRaceSegmentStatus,
            isParticipantsSegment: Boolean,
            startDate: Long?,
            isExpired: Boolean
    ): VirtualRaceParticipantStatus {
        return when (status) {
            VirtualRaceSegmentStatus.JOINED -> {
                // Joined segments are UPCOMING before the start date (a null date counts as
                // started), TRACKABLE for this registration's segment and NOT_STARTED for
                // teammates.
                if ((startDate ?: Long.MIN_VALUE) > System.currentTimeMillis()) {
                    VirtualRaceParticipantStatus.UPCOMING
                } else if (isParticipantsSegment) {
                    VirtualRaceParticipantStatus.TRACKABLE
                } else {
                    VirtualRaceParticipantStatus.NOT_STARTED
                }
            }
            VirtualRaceSegmentStatus.COMPLETED -> {
                VirtualRaceParticipantStatus.COMPLETED
            }
            VirtualRaceSegmentStatus.OPEN -> {
                val event = this.event
                // Open slots show INVITE only when the relay has a join URL and is not expired;
                // otherwise NONE.
                if (event is RelayVirtualEvent && event.teamJoinUrl != null && !isExpired) {
                        VirtualRaceParticipantStatus.INVITE
                } else {
                    VirtualRaceParticipantStatus.NONE
                }
            }
        }
    }

    companion object {
        private const val TAG = "VirtualRaceInfoParticipantListViewModel"
    }
}
