/*
 * Builds the participant list for a registered virtual race and publishes it to the screen as
 * events. After initialize stores the event, race and providers and subscribes to view events, an
 * OnViewCreated event starts a load. fetchParticipants picks the relay or the individual path by
 * the runtime type of the registered event, and each path turns segments or the race into items
 * with a derived status. loadedParticipants may then put a manage-team cell in front for unexpired
 * relay events. The stream emits StartedLoadingData on subscribe, then LoadedParticipants, then
 * CompletedLoadingData once it ends, whether it succeeded or failed.
 */
package com.ixmevel.callevel.races.ui.raceinfo.participants

import com.ixmevel.callevel.virtualraces.racestab.raceinfo.participants.VirtualRaceParticipantStatus
import android.content.Context

import androidx.lifecycle.ViewModel

import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.races.RacesFactory
import com.ixmevel.callevel.virtualraces.VirtualEventProvider
import com.ixmevel.callevel.virtualraces.model.EventRegistrationStatus
import com.ixmevel.callevel.races.model.IndividualRegisteredEvent
import com.ixmevel.callevel.races.model.IndividualVirtualRace
import com.ixmevel.callevel.races.model.RegisteredEvent
import com.ixmevel.callevel.races.model.RelayRegisteredEvent
import com.ixmevel.callevel.races.model.VirtualRace
import com.ixmevel.callevel.races.model.VirtualRaceSegment
import com.ixmevel.callevel.virtualraces.model.VirtualRaceSegmentStatus
import com.ixmevel.callevel.virtualraces.racestab.raceinfo.participants.VirtualRaceParticipantStatus.COMPLETED
import com.ixmevel.callevel.virtualraces.racestab.raceinfo.participants.VirtualRaceParticipantStatus.INVITE
import com.ixmevel.callevel.virtualraces.racestab.raceinfo.participants.VirtualRaceParticipantStatus.NONE
import com.ixmevel.callevel.virtualraces.racestab.raceinfo.participants.VirtualRaceParticipantStatus.NOT_STARTED
import com.ixmevel.callevel.virtualraces.racestab.raceinfo.participants.VirtualRaceParticipantStatus.TRACKABLE
import com.ixmevel.callevel.virtualraces.racestab.raceinfo.participants.VirtualRaceParticipantStatus.UPCOMING
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

internal class VirtualRaceInfoParticipantListViewModel: ViewModel() {
    /**
     * These lateinit fields are set only by initialize, and loading reads them, so a load that
     * starts before initialize would throw UninitializedPropertyAccessException.
     */
    private lateinit var eventProvider: VirtualEventProvider
    private lateinit var event: RegisteredEvent
    private lateinit var race: VirtualRace
    private lateinit var userInfoProvider: VirtualRaceParticipantUserInfoProvider

    /**
     * A PublishRelay never terminates and only delivers to observers subscribed at the time of
     * emission, so a screen must subscribe to events before it sends OnViewCreated or it misses
     * the loading events.
     */
    private val viewModelEventRelay =
        PublishRelay.create<VirtualRaceInfoParticipantListViewModelEvent>()

    /**
     * Exposed as a plain Observable so callers can observe but not push events.
     */
    val events: Observable<VirtualRaceInfoParticipantListViewModelEvent> = viewModelEventRelay

    fun initialize(
        event: RegisteredEvent,
        race: VirtualRace,
        viewEvents: Observable<VirtualRaceParticipantInfoListViewEvent>,
        context: Context
    ) {
        // Convenience overload that builds the production event provider and user info provider
        // from the context, then delegates.
        this.initialize(
            event = event,
            race = race,
            viewEvents = viewEvents,
            eventProvider = RacesFactory.eventProvider(context),
            userInfoProvider = VirtualRaceParticipantUserInfoProviderPreferenceManagerWrapper(context)
        )
    }

    /**
     * Overload that takes both providers directly; all fields are assigned before subscribing, so
     * a view event delivered synchronously on subscription finds them set.
     */
    fun initialize(
        event: RegisteredEvent,
        race: VirtualRace,
        viewEvents: Observable<VirtualRaceParticipantInfoListViewEvent>,
        eventProvider: VirtualEventProvider,
        userInfoProvider: VirtualRaceParticipantUserInfoProvider,
    ) {
        this.event = event
        this.race = race
        this.userInfoProvider = userInfoProvider
        this.eventProvider = eventProvider

        viewEvents.subscribe(
            { processViewEvent(it) },
            { LogUtil.e(TAG, "Error in view event subscription", it) }
        )
    }

    private fun processViewEvent(viewEvent: VirtualRaceParticipantInfoListViewEvent) {
        // Each OnViewCreated starts a new load, so a recreated view triggers a fresh fetch.
        when (viewEvent) {
            is VirtualRaceParticipantInfoListViewEvent.OnViewCreated -> {
                startLoadingData()
            }
        }
    }

    private fun startLoadingData() {
        // Operator order matters: doOnSubscribe signals StartedLoadingData before any fetching,
        // map wraps the list, and doAfterTerminate signals CompletedLoadingData after success or
        // error. The relay receives LoadedParticipants as the success consumer, while an error is
        // only logged and sends no loaded event.
        fetchParticipants()
            .doOnError { LogUtil.e(TAG, "Error fetching participants") }
            .doOnSubscribe { viewModelEventRelay.accept(VirtualRaceInfoParticipantListViewModelEvent.StartedLoadingData) }
            .map { loadedParticipants(it) }
            .doAfterTerminate { viewModelEventRelay.accept(VirtualRaceInfoParticipantListViewModelEvent.CompletedLoadingData) }
            .subscribe(viewModelEventRelay) { LogUtil.e(TAG, "Error fetching participants", it) }
    }

    private fun loadedParticipants(listItems: List<VirtualRaceInfoItem>): VirtualRaceInfoParticipantListViewModelEvent.LoadedParticipants {
        // The field is copied into a local val so that the `is` checks can smart-cast it.
        return when (val event = event) {
            is RelayRegisteredEvent -> {
                // An expired relay event gets the plain list with no manage-team cell.
                when (event.isExpired) {
                    false -> addManageTeamCellToTopOfParticipants(event.manageTeamUrl, listItems)
                    true -> VirtualRaceInfoParticipantListViewModelEvent.LoadedParticipants(listItems)
                }
            }
            else -> VirtualRaceInfoParticipantListViewModelEvent.LoadedParticipants(listItems)
        }
    }

    // A captain with a manage URL gets an enabled CTA, a captain without one gets none,
    // and everyone else gets a disabled CTA.
    private fun addManageTeamCellToTopOfParticipants(
        manageTeamUrl: String?,
        listItems: List<VirtualRaceInfoItem>,
    ): VirtualRaceInfoParticipantListViewModelEvent.LoadedParticipants {
        // Holds the first relay item for the current user that is flagged as team captain, or null
        // if there is none.
        val isSelfTeamCaptain = listItems
            .filterIsInstance<VirtualRaceInfoItem.RelayParticipantItem>()
            .firstOrNull { it.self && it.isTeamCaptain }
        val relayItems = if (isSelfTeamCaptain != null && !manageTeamUrl.isNullOrEmpty()) {
            listOf(VirtualRaceInfoItem.ManageTeamCtaItem(isSelfTeamCaptain = true, url = manageTeamUrl))
        } else if (isSelfTeamCaptain != null) {
            listOf()
        } else {
            listOf(VirtualRaceInfoItem.ManageTeamCtaItem(isSelfTeamCaptain = false, url = null))
        }
        // The CTA goes before the participants; for example, a non-captain on a three-segment team
        // gets [disabled CTA, segment 1, segment 2, segment 3].
        return VirtualRaceInfoParticipantListViewModelEvent.LoadedParticipants(
            participants = (relayItems + listItems)
        )
    }

    private fun fetchParticipants(): Single<List<VirtualRaceInfoItem>> {
        // An individual event loads only when the race is an IndividualVirtualRace too; any other
        // pairing, or another event type, fails the Single, and the load logs the error.
        return when (val event = event) {
            is RelayRegisteredEvent -> fetchRelayParticipants(event)
            is IndividualRegisteredEvent -> {
                when (val race = race) {
                    is IndividualVirtualRace -> fetchIndividualParticipant(event, race).map { listOf(it) }
                    else -> Single.error(Exception("Please initialize with the correct type of event and/or race"))
                }
            }
            else -> Single.error(Exception("Please initialize with the correct type of event and/or race"))
        }
    }

    private fun fetchRelayParticipants(relayRegisteredEvent: RelayRegisteredEvent): Single<List<VirtualRaceInfoItem>> {
        // Segments are mapped eagerly on the calling thread and sorted by the 1-based
        // segmentPosition, whatever order the race stores them in.
        return Single.just(relayRegisteredEvent.race.segments.map { extractRelayParticipantItem(relayRegisteredEvent, it) }
            .sortedBy { it.segmentPosition })
    }

    private fun fetchIndividualParticipant(
        individualRegisteredEvent: IndividualRegisteredEvent,
        individualVirtualRace: IndividualVirtualRace
    ): Single<VirtualRaceInfoItem.VirtualRaceInfoParticipantItem> {
        // When no trip is found, the Maybe is empty and the fallback item has a null trip UUID;
        // the final map only widens the type to the participant item.
        return fetchTripInfoForSelfParticipant(individualRegisteredEvent)
            .map { extractIndividualParticipantItem(individualVirtualRace, individualRegisteredEvent, it) }
            .switchIfEmpty(Single.just(extractIndividualParticipantItem(individualVirtualRace, individualRegisteredEvent, null)))
            .map { it as VirtualRaceInfoItem.VirtualRaceInfoParticipantItem }
    }

    private fun fetchTripInfoForSelfParticipant(individualRegisteredEvent: IndividualRegisteredEvent): Maybe<String> {
        return when (individualRegisteredEvent.status) {
            // For a completed registration, this keeps only trips of this event, orders them
            // newest start first and takes one; for example, trips starting at 100 and 200 yield
            // the UUID of the one at 200. Any other status yields an empty Maybe, so no trip
            // lookup runs.
            EventRegistrationStatus.COMPLETED -> eventProvider.getCompletedVirtualRaceTrips()
                .subscribeOn(Schedulers.io())
                .filter { it.virtualEventUUID == individualRegisteredEvent.uuid }
                .sorted { a, b -> b.startDate.compareTo(a.startDate) }
                .map { it.uuid.toString() }
                .take(1)
                .singleElement()
                .doOnError { LogUtil.e(TAG, "Error fetching completed virtual race trips", it) }
            else -> Maybe.empty()
        }
    }

    private fun extractRelayParticipantItem(
        relayRegisteredEvent: RelayRegisteredEvent,
        segment: VirtualRaceSegment
    ): VirtualRaceInfoItem.RelayParticipantItem {
        return VirtualRaceInfoItem.RelayParticipantItem(
            name = segment.fullName,
            self = segment.userId?.equals(userInfoProvider.userId) ?: false,
            isTeamCaptain = segment.isTeamCaptain,
            segmentPosition = segment.position + 1,
            status = mapSegmentStatusToParticipantStatus(
                status = segment.status,
                isCurrentUserSegment = relayRegisteredEvent.segmentUUID == segment.segmentUUID,
                raceStartDate = relayRegisteredEvent.race.startDate,
                isExpired = relayRegisteredEvent.isExpired
            ),
            distanceMeters = segment.distanceMeters,
            tripUUID = segment.tripUUID
        )
    }

    private fun extractIndividualParticipantItem(
        individualVirtualRace: IndividualVirtualRace,
        individualRegisteredEvent: IndividualRegisteredEvent,
        tripUuid: String?
    ): VirtualRaceInfoItem.IndividualParticipantItem {
        return VirtualRaceInfoItem.IndividualParticipantItem(
            name = userInfoProvider.fullName,
            status = getIndividualParticipantStatus(individualVirtualRace, individualRegisteredEvent),
            distanceMeters = individualVirtualRace.distanceMeters,
            tripUUID = tripUuid
        )
    }

    private fun getIndividualParticipantStatus(
        individualVirtualRace: IndividualVirtualRace,
        individualRegisteredEvent: IndividualRegisteredEvent
    ): VirtualRaceParticipantStatus {
        return when {
            (individualVirtualRace.startDate ?: Long.MIN_VALUE) > System.currentTimeMillis() -> UPCOMING
            individualRegisteredEvent.status == EventRegistrationStatus.COMPLETED -> COMPLETED
            else -> TRACKABLE
        }
    }

    private fun mapSegmentStatusToParticipantStatus(
        status: VirtualRaceSegmentStatus,
        isCurrentUserSegment: Boolean,
        raceStartDate: Long?,
        isExpired: Boolean
    ): VirtualRaceParticipantStatus {
        return when (status) {
            // A joined segment is UPCOMING before the race starts. After that, only the current
            // user's segment is TRACKABLE, and teammates' joined segments show NOT_STARTED.
            VirtualRaceSegmentStatus.JOINED -> when {
                (raceStartDate ?: Long.MIN_VALUE) > System.currentTimeMillis() -> UPCOMING
                isCurrentUserSegment -> TRACKABLE
                else -> NOT_STARTED
            }
            // An open slot shows INVITE only when the stored event is a relay with a join URL and
            // it is not expired; otherwise it shows NONE.
            VirtualRaceSegmentStatus.OPEN -> if ((event as? RelayRegisteredEvent)?.teamJoinUrl == null || isExpired) NONE else INVITE
            // This `when` lists every segment status with no else branch, so it must cover each
            // one for the expression to compile.
            VirtualRaceSegmentStatus.COMPLETED -> COMPLETED
        }
    }

    companion object {
        /**
         * Log tag passed to every LogUtil call in this class.
         */
        private const val TAG = "VirtualRaceInfoParticipantListViewModel"
    }
}
