/*
 * Builds the rows of a virtual race participant list and pushes loading signals and results to the
 * view through the events stream. A caller must run one of the initialize overloads first: it
 * stores the event, race and providers in lateinit fields and subscribes to the view events, and
 * each OnViewCreated starts a load. A relay event gives one row per team segment, sorted by
 * position. An individual event gives a single row, whose trip UUID comes from the newest
 * completed trip. A relay event that isn't expired may also get a manage-team row placed first.
 */
package com.ixmevel.callevel.virtualraces.racestab.raceinfo.participants

import android.content.Context

import androidx.lifecycle.ViewModel

import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.virtualraces.VirtualEventProvider
import com.ixmevel.callevel.virtualraces.VirtualRaceFactory
import com.ixmevel.callevel.virtualraces.model.EventRegistrationStatus
import com.ixmevel.callevel.virtualraces.model.IndividualRegisteredEvent
import com.ixmevel.callevel.virtualraces.model.IndividualVirtualRace
import com.ixmevel.callevel.virtualraces.model.RegisteredEvent
import com.ixmevel.callevel.virtualraces.model.RelayRegisteredEvent
import com.ixmevel.callevel.virtualraces.model.VirtualRace
import com.ixmevel.callevel.virtualraces.model.VirtualRaceSegment
import com.ixmevel.callevel.virtualraces.model.VirtualRaceSegmentStatus
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class VirtualRaceInfoParticipantListViewModel : ViewModel() {
    companion object {
        private const val TAG = "VirtualRaceInfoParticipantListViewModel"
    }

    /**
     * Set only by initialize; reading any of these before it has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var event: RegisteredEvent
    private lateinit var race: VirtualRace
    private lateinit var userInfoProvider: VirtualRaceParticipantUserInfoProvider
    private lateinit var eventProvider: VirtualEventProvider

    /**
     * A PublishRelay never terminates and doesn't replay, so a subscriber that attaches after a
     * load has begun misses the signals already sent.
     */
    private val viewModelEventRelay =
        PublishRelay.create<VirtualRaceInfoParticipantListViewModelEvent>()
    val events: Observable<VirtualRaceInfoParticipantListViewModelEvent> =
        viewModelEventRelay

    fun initialize(
        event: RegisteredEvent,
        race: VirtualRace,
        viewEvents: Observable<VirtualRaceParticipantInfoListViewEvent>,
        context: Context
    ) {

        // This overload derives both providers from the context, while the other overload takes
        // them directly.
        val eventProvider = VirtualRaceFactory.provider(context)
        val userInfoProvider =
            VirtualRaceParticipantUserInfoProviderPreferenceManagerWrapper(context)

        initialize(event, race, viewEvents, eventProvider, userInfoProvider)
    }

    fun initialize(
        event: RegisteredEvent,
        race: VirtualRace,
        viewEvents: Observable<VirtualRaceParticipantInfoListViewEvent>,
        eventProvider: VirtualEventProvider,
        userInfoProvider: VirtualRaceParticipantUserInfoProvider
    ) {
        this.event = event
        this.race = race
        this.userInfoProvider = userInfoProvider
        this.eventProvider = eventProvider

        // Every OnViewCreated received starts a separate load, so two such events give two loads.
        viewEvents.subscribe(
            ::processViewEvent,
            { LogUtil.e(TAG, "Error in view event subscription", it) }
        )
    }

    private fun processViewEvent(event: VirtualRaceParticipantInfoListViewEvent) {
        when (event) {
            is OnViewCreated -> {
                startLoadingData()
            }
        }
    }

    private fun startLoadingData() {
        // The order on events is StartedLoadingData on subscribe, then the LoadedParticipants
        // result, then CompletedLoadingData. The relay itself is the success consumer, and
        // doAfterTerminate runs after success or error, so a failed load still ends with
        // CompletedLoadingData but sends no result.
        fetchParticipants()
            .doOnError { LogUtil.e(TAG, "Error fetching participants") }
            .doOnSubscribe { viewModelEventRelay.accept(StartedLoadingData) }
            .map { loadedParticipants(it) }
            .doAfterTerminate { viewModelEventRelay.accept(CompletedLoadingData) }
            .subscribe(
                viewModelEventRelay,
                { LogUtil.e(TAG, "Error fetching participants", it) }
            )
    }

    private fun fetchParticipants(): Single<List<VirtualRaceInfoItem>> {
        // Relay is checked first, whatever the race type. The individual branch needs both event
        // and race to be individual. Any other pairing yields an error Single, which
        // startLoadingData logs.
        return when {
            event is RelayRegisteredEvent -> {
                // The explicit casts are needed because event and race are var properties, which
                // Kotlin won't smart cast.
                fetchRelayParticipants(event as RelayRegisteredEvent)
            }
            event is IndividualRegisteredEvent && race is IndividualVirtualRace -> {
                fetchIndividualParticipant(
                    event as IndividualRegisteredEvent,
                    race as IndividualVirtualRace
                ).map { listOf<VirtualRaceInfoItem>(it) }
            }
            else -> {
                Single.error(Exception("Please initialize with the correct type of event and/or race"))
            }
        }
    }

    private fun fetchIndividualParticipant(
        event: IndividualRegisteredEvent,
        race: IndividualVirtualRace
    ): Single<VirtualRaceInfoParticipantItem> {
        // An empty Maybe (registration not completed, or no matching trip) falls back to a row
        // with a null trip UUID. The fallback item is built eagerly when this chain is assembled,
        // so getFullName is read even when a trip is found. An error from the trip fetch comes out
        // as an error of this Single.
        return fetchTripInfoForSelfParticipant(event)
            .map { extractIndividualParticipantItem(race, event, it) }
            .switchIfEmpty(Single.just(extractIndividualParticipantItem(race, event, null)))
            .map { it }
    }

    private fun fetchRelayParticipants(event: RelayRegisteredEvent): Single<List<VirtualRaceInfoItem>> {
        // Rows are sorted ascending by segmentPosition, whatever order the race lists its segments
        // in.
        return Single.just(event.race.segments.map { extractRelayParticipantItem(event, it) }
            .sortedBy { it.segmentPosition })
    }

    // Only a completed registration has a trip to link to; for it this emits the UUID of the
    // most recent completed trip of this event, otherwise nothing is fetched
    private fun fetchTripInfoForSelfParticipant(event: IndividualRegisteredEvent): Maybe<String> {
        if (event.status != EventRegistrationStatus.COMPLETED) {
            return Maybe.empty()
        }

        // Trips are sorted with the newest start first, so take(1) keeps the latest. For example,
        // start dates 100 and 200 yield the trip that starts at 200. The fetch subscribes on the
        // io scheduler, so results may arrive off the main thread.
        return eventProvider.getCompletedVirtualRaceTrips()
            .subscribeOn(Schedulers.io())
            .filter { it.virtualEventUUID == event.uuid }
            .sorted { t1, t2 -> t2.startDate.compareTo(t1.startDate) }
            .map { it.uuid.toString() }
            .take(1)
            .singleElement()
            .doOnError { LogUtil.e(TAG, "Error fetching completed virtual race trips", it)}
    }

    // MARK: Mapping Services

    private fun mapSegmentStatusToParticipantStatus(
        status: VirtualRaceSegmentStatus,
        isSelf: Boolean,
        virtualRaceSartDate: Long?,
        isExpired: Boolean
    ): VirtualRaceParticipantStatus {
        // The when has no else branch, so these three are every VirtualRaceSegmentStatus value,
        // and adding a value stops this from compiling. For JOINED, a null start date counts as
        // already started, because MIN_VALUE is never after now. OPEN reads the stored event field
        // rather than a parameter: it gives INVITE only for a relay event with a team join URL
        // that isn't expired.
        return when (status) {
            VirtualRaceSegmentStatus.JOINED -> {
                if ((virtualRaceSartDate ?: Long.MIN_VALUE) <= System.currentTimeMillis()) {
                    if (isSelf) {
                        VirtualRaceParticipantStatus.TRACKABLE
                    } else {
                        VirtualRaceParticipantStatus.NOT_STARTED
                    }
                } else {
                    VirtualRaceParticipantStatus.UPCOMING
                }
            }
            VirtualRaceSegmentStatus.COMPLETED -> {
                VirtualRaceParticipantStatus.COMPLETED
            }
            VirtualRaceSegmentStatus.OPEN -> {
                if (event is RelayRegisteredEvent) {
                    val relayEvent = event as RelayRegisteredEvent
                    val hasJoinUrl = relayEvent.teamJoinUrl != null

                    if (hasJoinUrl && !isExpired) {
                        VirtualRaceParticipantStatus.INVITE
                    } else {
                        VirtualRaceParticipantStatus.NONE
                    }
                } else {
                    VirtualRaceParticipantStatus.NONE
                }
            }
        }
    }

    private fun extractIndividualParticipantItem(
        race: IndividualVirtualRace,
        event: IndividualRegisteredEvent,
        completedTripUuid: String?
    ): IndividualParticipantItem {
        return IndividualParticipantItem(
            userInfoProvider.getFullName(),
            getIndividualParticipantStatus(race, event),
            race.distanceMeters,
            completedTripUuid
        )
    }

    private fun getIndividualParticipantStatus(
        race: IndividualVirtualRace,
        event: IndividualRegisteredEvent
    ): VirtualRaceParticipantStatus {
        // Conditions are checked in order, so a future start date wins over a completed
        // registration. A race starting tomorrow shows UPCOMING even if the registration is
        // COMPLETED. A null start date never counts as future.
        return when {
            (race.startDate ?: Long.MIN_VALUE) > System.currentTimeMillis() -> {
                VirtualRaceParticipantStatus.UPCOMING
            }
            event.status == EventRegistrationStatus.COMPLETED -> {
                VirtualRaceParticipantStatus.COMPLETED
            }
            else -> {
                VirtualRaceParticipantStatus.TRACKABLE
            }
        }
    }

    private fun extractRelayParticipantItem(
        event: RelayRegisteredEvent,
        segment: VirtualRaceSegment
    ): RelayParticipantItem {

        // The row's self flag matches the user id, while the status mapping gets
        // eventIsRaceSegment, which matches by segment UUID.
        val isSelf = segment.userId == userInfoProvider.getUserId()
        val eventIsRaceSegment = event.segmentUUID == segment.segmentUUID

        // The row number is segment.position plus one, so position 0 is shown as 1.
        return RelayParticipantItem(
            segment.firstName,
            segment.lastName,
            isSelf,
            segment.isTeamCaptain,
            segment.position + 1,
            mapSegmentStatusToParticipantStatus(
                segment.status,
                eventIsRaceSegment,
                event.race.startDate,
                event.isExpired
            ),
            segment.distanceMeters,
            segment.tripUUID
        )
    }

    private fun loadedParticipants(list: List<VirtualRaceInfoItem>): LoadedParticipants {
        // The local copy lets the is check below smart cast, which the var property can't.
        val event = event

        return if (event is RelayRegisteredEvent && !event.isExpired) {

            addManageTeamCellToTopOfParticipants(event.manageTeamUrl, list)
        } else {
            LoadedParticipants(list)
        }
    }

    private fun addManageTeamCellToTopOfParticipants(
        manageTeamUrl: String?,
        list: List<VirtualRaceInfoItem>
    ): LoadedParticipants {

        val participants = mutableListOf<VirtualRaceInfoItem>()

        // This searches only RelayParticipantItem rows for one that is both the user's own and the
        // team captain's.
        val selfItem = list.filterIsInstance<RelayParticipantItem>()
            .firstOrNull { it.self && it.isTeamCaptain }

        // There are three cases. A captain with a non-empty URL gets ManageTeamCtaItem(true, url).
        // A captain with no URL gets no extra row. Without such a row, the list gets
        // ManageTeamCtaItem(false, null).
        val manageTeamItem = if (selfItem != null && !manageTeamUrl.isNullOrEmpty()) {
            listOf(ManageTeamCtaItem(true, manageTeamUrl))
        } else if (selfItem != null) {
            listOf()
        } else {
            listOf(ManageTeamCtaItem(false, null))
        }

        // Any manage-team item comes before every participant row.
        participants.addAll(manageTeamItem + list)
        return LoadedParticipants(participants)
    }
}
