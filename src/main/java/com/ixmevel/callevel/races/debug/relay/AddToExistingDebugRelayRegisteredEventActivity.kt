package com.ixmevel.callevel.races.debug.relay

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.races.databinding.AddToExistingRelayEventBinding
import com.ixmevel.callevel.races.debug.DebugRegisteredEventStore
import com.ixmevel.callevel.races.model.RelayRegisteredEvent
import com.ixmevel.callevel.virtualraces.model.VirtualRaceSegmentStatus
import com.ixmevel.callevel.ui.base.BaseActivity
import com.jakewharton.rxbinding2.internal.AnyToUnit
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.UUID

/**
 * Activity for allowing debugging Android developers to add a new segment to an existing relay team
 * for testing of relay-related functionality
 */
class AddToExistingDebugRelayRegisteredEventActivity: BaseActivity() {
    /**
     * Executed when the activity is initially created
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val viewBinding = AddToExistingRelayEventBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        val userId = RKPreferenceManager.getInstance(this).userId.toInt()

        val debugStore = DebugRegisteredEventStore.getInstance(this)
        val fullName = RKPreferenceManager.getInstance(this).fullName
        setup(viewBinding, debugStore, userId, fullName)
    }

    /**
     * Set up the pickers, and configure the 'save' button to trigger the changes.
     */
    private fun setup(viewBinding: AddToExistingRelayEventBinding, debugStore: DebugRegisteredEventStore, userId: Int, fullName: String) {
        // Each selection step feeds the next through flatMap, so picking an event loads its teams,
        // and picking a team loads its open segments. Each adapter's checkedChanges drives the
        // following load.
        loadEventList(debugStore)
            .observeOn(AndroidSchedulers.mainThread())
            .map { itemList -> initializeEventListAdapter(itemList, viewBinding) } // Initialize the event-selection adapter
            .flatMapObservable { it.checkedChanges } // Get the changes to the selected event
            .map { it.externalEventUUID } // Map to external event UUID only
            .flatMapSingle { externalEventUUID -> // Load the team list for the event
                loadTeamList(externalEventUUID, debugStore)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .map { itemList -> updateTeamListAdapter(itemList, viewBinding) } // Initialize the team-selection adapter
            .switchMap { it.checkedChanges } // Get the changes to the selected team
            .flatMapSingle { teamInfo -> // Load the segment list for the team
                loadSegmentList(teamInfo, debugStore)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .map { itemList -> updateSegmentListAdapter(itemList, viewBinding) } // Initialize the segment-selection adapter
            .switchMap { it.checkedChanges } // Get the changes to the selected segment
            .doOnNext { viewBinding.saveChanges.visibility = View.VISIBLE } // Show the 'save changes' button
            .flatMap { selectedSegment -> // Map into the selected segment info once more, adding an event handler to the 'save changes' button
                RxView.clicks(viewBinding.saveChanges).map(AnyToUnit).take(1).map { selectedSegment }
                    .doOnNext { viewBinding.saveChanges.isEnabled = false } // Disable the button
            }
            .flatMapCompletable { selectedSegment -> // Save the changes
                saveChanges(
                    selectedSegment.segmentUUID,
                    selectedSegment.teamInfo.raceUUID,
                    selectedSegment.teamInfo.teamName,
                    debugStore,
                    userId,
                    fullName
                ).doOnSubscribe { viewBinding.progressBar.visibility = View.VISIBLE } // Show indeterminate progress
            }
            .observeOn(AndroidSchedulers.mainThread()) // Show a toast upon error
            .doOnError { Toast.makeText(this@AddToExistingDebugRelayRegisteredEventActivity, "Error: ${it.message}", Toast.LENGTH_LONG).show() }
            .subscribe(RxUtils.LogErrorObserver<Any>(TAG, "Error saving changes to relay event"))
    }

    /**
     * Initialize the event-list adapter with the specified indexed events, and add it to the RecyclerView
     * on the view binding
     */
    private fun initializeEventListAdapter(items: List<ExistingRelayEventAdapter.ExistingRelayEventItem>, viewBinding: AddToExistingRelayEventBinding): ExistingRelayEventAdapter {
        val adapter = ExistingRelayEventAdapter(items)

        viewBinding.existingEventList.also {
            it.adapter = adapter
            it.layoutManager = LinearLayoutManager(this@AddToExistingDebugRelayRegisteredEventActivity)
            it.addItemDecoration(DividerItemDecoration(this@AddToExistingDebugRelayRegisteredEventActivity, DividerItemDecoration.VERTICAL))
        }

        return adapter
    }

    /**
     * Loads information about all the debug events that have been stored
     */
    private fun fetchAllRelayEvents(debugStore: DebugRegisteredEventStore): Observable<RelayRegisteredEvent> {
        // Store reads run on the io scheduler. Each adapter step in setup switches back to the
        // main thread before it touches views.
        return debugStore.relayEvents.subscribeOn(Schedulers.io())
    }

    /**
     * Loads the events and populates the event list
     */
    private fun loadEventList(debugStore: DebugRegisteredEventStore): Single<List<ExistingRelayEventAdapter.ExistingRelayEventItem>> {
        // groupBy yields one item per distinct external event UUID, named from the first event of
        // that group. An empty store gives an empty list.
        return fetchAllRelayEvents(debugStore).groupBy { it.externalEventUuid } // Group events by unique external event UUID
            .flatMapSingle { it.toList() } // Reduce into list of events available
            // create ExistingRelayEventItems for each event
            .map {
                ExistingRelayEventAdapter.ExistingRelayEventItem(
                    it.first().externalEventUuid,
                    it.first().name
                )
            }
            .toList() // Reduce to list of existingRelayEventItems
    }

    /**
     * Loads teams for the specified external event identifier
     */
    private fun loadTeamList(
        externalEventUUID: String,
        debugStore: DebugRegisteredEventStore
    ): Single<List<TeamSelectionAdapter.TeamItem>> {
        return fetchAllRelayEvents(debugStore)
            .filter { it.externalEventUuid == externalEventUUID } // Find all teams related to the event
            .groupBy { it.teamName } // Group teams by their names
            .flatMapSingle { it.toList() } // Get a list of events per-team, essentially
            .map {
                // The race UUID is taken from the first event of each team. Team names are unique
                // within one external event.
                TeamSelectionAdapter.TeamItem(it.first().teamName, it.first().race.uuid)
            }
            .toList() // Reduce to list of teams
    }

    /**
     * Updates the team list adapter with the specified list of teams from loadTeamList
     */
    private fun updateTeamListAdapter(
        teamItems: List<TeamSelectionAdapter.TeamItem>,
        viewBinding: AddToExistingRelayEventBinding
    ): TeamSelectionAdapter {
        if (teamItems.isEmpty()) {
            viewBinding.pickExistingTeamHeader.visibility = View.GONE
            viewBinding.existingTeamList.visibility = View.GONE
        } else {
            viewBinding.pickExistingTeamHeader.visibility = View.VISIBLE
            viewBinding.existingTeamList.visibility = View.VISIBLE
        }
        // A new team list hides the segment section, because segments picked for a previous team
        // no longer apply until a team is chosen again.
        viewBinding.existingSegmentHeader.visibility = View.GONE
        viewBinding.existingSegmentList.visibility = View.GONE

        // The adapter and its divider are attached only on the first team list. Later events reuse
        // the adapter, so decorations never stack on repeated selections.
        val adapter = if (viewBinding.existingTeamList.adapter == null) {
            TeamSelectionAdapter().also { newAdapter ->
                viewBinding.existingTeamList.also {
                    it.adapter = newAdapter
                    it.layoutManager = LinearLayoutManager(this@AddToExistingDebugRelayRegisteredEventActivity)
                    it.addItemDecoration(DividerItemDecoration(this@AddToExistingDebugRelayRegisteredEventActivity, DividerItemDecoration.VERTICAL))
                }
            }
        } else {
            viewBinding.existingTeamList.adapter as TeamSelectionAdapter
        }

        adapter.updateWithItems(teamItems)
        return adapter
    }

    /**
     * Loads the segments belonging to the specified relay team
     */
    private fun loadSegmentList(
        teamInfo: TeamSelectionAdapter.TeamItem,
        debugStore: DebugRegisteredEventStore
    ): Single<List<SegmentSelectionAdapter.SegmentItem>> {
        return fetchAllRelayEvents(debugStore)
            .filter { it.race.uuid == teamInfo.raceUUID && it.teamName == teamInfo.teamName } // Pick up the event related to the specified team
            .firstOrError()
            .map { event ->
                event.race.segments.filter { it.status == VirtualRaceSegmentStatus.OPEN } // Only offer open segments
            }
            .map { segments -> segments.map {  segment ->
                SegmentSelectionAdapter.SegmentItem("Segment ${segment.position}", segment.segmentUUID, teamInfo)
            } }
    }

    /**
     * Update the segment-list adapter with the specified list of segments
     */
    private fun updateSegmentListAdapter(
        segmentItems: List<SegmentSelectionAdapter.SegmentItem>,
        viewBinding: AddToExistingRelayEventBinding
    ): SegmentSelectionAdapter {
        // With no open segments the header and list are hidden, yet the adapter is still cleared
        // with the empty list.
        if (segmentItems.isEmpty()) {
            viewBinding.existingSegmentHeader.visibility = View.GONE
            viewBinding.existingSegmentList.visibility = View.GONE
        } else {
            viewBinding.existingSegmentHeader.visibility = View.VISIBLE
            viewBinding.existingSegmentList.visibility = View.VISIBLE
        }

        val adapter = if (viewBinding.existingSegmentList.adapter == null) {
            SegmentSelectionAdapter().also { newAdapter ->
                viewBinding.existingSegmentList.also {
                    it.adapter = newAdapter
                    it.layoutManager = LinearLayoutManager(this@AddToExistingDebugRelayRegisteredEventActivity)
                    it.addItemDecoration(DividerItemDecoration(this@AddToExistingDebugRelayRegisteredEventActivity, DividerItemDecoration.VERTICAL))
                }
            }
        } else {
            viewBinding.existingSegmentList.adapter as SegmentSelectionAdapter
        }

        adapter.updateWithItems(segmentItems)
        return adapter
    }

    /**
     * Save the user's changes to the debug store
     */
    private fun saveChanges(
        segmentUUID: String,
        raceUUID: String,
        teamName: String,
        debugStore: DebugRegisteredEventStore,
        userId: Int,
        fullName: String
    ): Completable {
        // The new event is stored first and the team's events are read and rewritten only after
        // that add completes. If the store call or either lookup fails, the chain errors before
        // setResult, so no partial success is reported.
        return createNewRelayEventWithInfo(segmentUUID, raceUUID, teamName, debugStore, userId, fullName)
            .subscribeOn(Schedulers.io())
            // add the newly created event to the store
            .flatMap { debugStore.addRegisteredEvent(it).andThen(Single.just(it)) }
            // update related events with relevant new segment information
            .flatMap { updateExistingEventsWithInfo(it, raceUUID, teamName, debugStore) }
            // Turn into a completable to update the events in the store
            .flatMapCompletable { status ->
                Completable.concat(
                    status.map { debugStore.updateRegisteredEvent(it) }
                )
            }
            // let the results consumer know that this was successful
            .doOnComplete { setResult(RESULT_CODE_ADDED) }
            .doOnComplete { finish() }
    }

    /**
     * Create a new relay event based on the specified information
     *
     * Key changes are: the new event has a new UUID, and the specified segment has been joined
     * by the specified user; its status is changed to joined
     */
    private fun createNewRelayEventWithInfo(
        segmentUUID: String,
        raceUUID: String,
        teamName: String,
        debugStore: DebugRegisteredEventStore,
        userId: Int,
        fullName: String
    ): Single<RelayRegisteredEvent> {
        return debugStore.relayEvents.filter {
            it.race.uuid == raceUUID &&
            it.teamName == teamName &&
            it.race.segments.any { segment -> segment.segmentUUID == segmentUUID }
        }
            .firstOrError()
            .map { existingRelayEvent -> createNewRelayEventWithBaseInfo(existingRelayEvent, segmentUUID, userId, fullName) }
    }

    private fun createNewRelayEventWithBaseInfo(existingRelayEvent: RelayRegisteredEvent, segmentUUID: String, userId: Int, fullName: String): RelayRegisteredEvent {
        // One generated UUID serves as the eventId, the race participantUUID and every segment's
        // externalEventUuid, so all segments of the copy point at the new event.
        val generatedExternalEventId = UUID.randomUUID().toString()
        val updatedSegments = existingRelayEvent.race.segments.map { segment ->
            if (segment.segmentUUID == segmentUUID) {
                // Only the chosen segment takes the user, name and JOINED status. Every other
                // segment keeps its own user and status.
                segment.copy(
                    userId = userId,
                    externalEventUuid = generatedExternalEventId,
                    fullName = fullName,
                    status = VirtualRaceSegmentStatus.JOINED
                )
            } else {
                segment.copy(
                    externalEventUuid = generatedExternalEventId,
                )
            }
        }

        return existingRelayEvent.copy(
            eventId = generatedExternalEventId, // new event UUID
            race = existingRelayEvent.race.copy( // new segment-level info on the relay race
                participantUUID = generatedExternalEventId, // new participantUUID on the relay
                segments = updatedSegments // updated back into this object
            ),
            segmentUUID = segmentUUID // the joined segment
        )
    }

    /**
     * Update the events of the same team with the user, status and name of the newly added segment
     */
    private fun updateExistingEventsWithInfo(addedEvent: RelayRegisteredEvent, raceUUID: String, teamName: String, debugStore: DebugRegisteredEventStore): Single<List<RelayRegisteredEvent>> {
        // If the new event has no segment matching its segmentUUID, this is null and every event
        // below is rewritten with unchanged segments.
        val addedSegment = addedEvent.race.segments.firstOrNull { it.segmentUUID == addedEvent.segmentUUID }

        return debugStore.relayEvents.filter {
            it.race.uuid == raceUUID &&
            it.teamName == teamName
        }
            .map { relayEvent ->
                val updatedSegments = relayEvent.race.segments.map { segment ->
                    if (addedSegment != null && segment.segmentUUID == addedSegment.segmentUUID) {
                        // Only userId, status and fullName are copied. The segment's
                        // externalEventUuid in the team's other events stays as it was.
                        segment.copy(userId = addedSegment.userId, status = addedSegment.status, fullName = addedSegment.fullName)
                    } else {
                        segment.copy()
                    }
                }

                relayEvent.copy(
                    race = relayEvent.race.copy(
                        segments = updatedSegments
                    )
                )
            }
            .toList() // Reduce to list of events
    }

    companion object {
        /**
         * Passed to setResult only when a save completes.
         */
        const val RESULT_CODE_ADDED = 0x4A06
        private const val TAG = "AddToExistingDebugRelayRegisteredEventActivity"
    }
}
