/*
 * A debug screen that lets the signed-in user take an open segment of an existing relay team,
 * driven by one reactive chain built in setup. Stored relay events are grouped into an event list.
 * Picking an event loads its teams, picking a team loads its open segments, and picking a segment
 * shows the save button. Saving copies the matching stored event under a fresh race UUID with the
 * user placed in that segment, adds it to the store, and rewrites every stored event of the same
 * race and team to show the same user. The result is then set and the screen closes. A single
 * disposable holds the whole chain until onDestroy.
 */
package com.ixmevel.callevel.virtualraces.debug.relay

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.pro.databinding.AddToExistingRelayEventBinding
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.virtualraces.RelayVirtualEvent
import com.ixmevel.callevel.virtualraces.model.VirtualRaceSegmentStatus
import com.ixmevel.callevel.virtualraces.debug.DebugVirtualEventStore
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.UUID

class AddToExistingDebugRelayVirtualEventActivity : BaseActivity() {

    companion object {
        const val TAG = "AddToExistingDebugRelayVirtualEventActivity"
        /**
         * Result code passed to setResult once a save completes, just before the activity
         * finishes.
         */
        const val RESULT_CODE_ADDED = 18950
    }

    /**
     * Captured through doOnSubscribe at the end of setup, so disposing it in onDestroy tears down
     * every list subscription, the pending click wait and any save in flight.
     */
    private var setupDisposable: Disposable? = null

    override fun onDestroy() {
        setupDisposable?.dispose()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        with(AddToExistingRelayEventBinding.inflate(layoutInflater)) {
            setContentView(this.root)

            // Names are split on spaces, with first() taking the text before the first space and
            // last() the text after the last one, so "Ana Maria Cruz" gives "Ana" and "Cruz". A
            // one-word name such as "Ana" gives "Ana" for both.
            setup(this,
                DebugVirtualEventStore.getInstance(this@AddToExistingDebugRelayVirtualEventActivity),
                RKPreferenceManager.getInstance(this@AddToExistingDebugRelayVirtualEventActivity).userId.toInt(),
                RKPreferenceManager.getInstance(this@AddToExistingDebugRelayVirtualEventActivity).fullName.split(" ").first(),
                RKPreferenceManager.getInstance(this@AddToExistingDebugRelayVirtualEventActivity).fullName.split(" ").last())
        }
    }

    private fun setup(
        binding: AddToExistingRelayEventBinding,
        debugVirtualEventStore: DebugVirtualEventStore,
        userId: Int,
        firstName: String,
        lastName: String
    ) {
        // The event list is loaded once and its adapter is built on the main thread. Every later
        // stage is driven by the checkedChanges emissions of that one adapter.
        val eventNameSelectedObs = loadEventList(debugVirtualEventStore)
            .observeOn(AndroidSchedulers.mainThread())
            .map { events -> initializeEventListAdapter(events, binding) }
            .flatMapObservable { eventListAdapter -> eventListAdapter.checkedChanges }

        // Each event selection triggers a fresh team load from the store. switchMap drops the
        // subscription to the previous team adapter's checkedChanges before following the newest
        // one, so only the latest team list drives the segment stage.
        val teamNameSelectedObs = eventNameSelectedObs
            .map { selectedEvent -> selectedEvent.externalEventUUID }
            .flatMapSingle { externalEventUUID -> loadTeamList(externalEventUUID, debugVirtualEventStore) }
            .observeOn(AndroidSchedulers.mainThread())
            .map { teams -> updateTeamListAdapter(teams, binding) }
            .switchMap { teamListAdapter -> teamListAdapter.checkedChanges }

        // Same pattern one level down: each team selection loads that team's open segments, and
        // only the newest segment adapter's checks are followed.
        val segmentSelectedObs = teamNameSelectedObs
            .flatMapSingle { selectedTeam -> loadSegmentList(selectedTeam, debugVirtualEventStore) }
            .observeOn(AndroidSchedulers.mainThread())
            .map { segments -> updateSegmentListAdapter(segments, binding) }
            .switchMap { segmentListAdapter -> segmentListAdapter.checkedChanges }

        // Each segment selection reveals the save button and waits for exactly one click, which
        // take(1) ensures. The button is disabled at once to block repeat saves, and the progress
        // bar appears when the save subscribes. Any error, whether from loading or saving, is
        // shown as a long Toast on the main thread and then logged by LogErrorObserver, which also
        // ends the chain.
        segmentSelectedObs
            .doOnNext { binding.saveChanges.visibility = View.VISIBLE }
            .flatMap { segmentSelection ->
                binding.saveChanges.clicks()
                    .take(1)
                    .map { segmentSelection }
                    .doOnNext { binding.saveChanges.isEnabled = false }
            }
            .flatMapCompletable { segmentSelection ->
                saveChanges(
                    segmentSelection.segmentUUID,
                    segmentSelection.teamInfo.raceUUID,
                    segmentSelection.teamInfo.teamName,
                    debugVirtualEventStore,
                    userId,
                    firstName,
                    lastName)
                    .doOnSubscribe { binding.progressBar.visibility = View.VISIBLE }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError { error -> Toast.makeText(this, "Error: ${error.message}", Toast.LENGTH_LONG).show() }
            .doOnSubscribe { disposable -> setupDisposable = disposable }
            .subscribe(RxUtils.LogErrorObserver<Any>(TAG, "Error saving changes to relay event"))
    }

    private fun saveChanges(
        segmentUUID: String,
        raceUUID: String,
        teamName: String,
        debugVirtualEventStore: DebugVirtualEventStore,
        userId: Int,
        firstName: String,
        lastName: String
    ): Completable {
        // Steps run strictly in order on the io scheduler: build the new event, add it, derive
        // updated copies of the existing team events, then write those copies one after another
        // through concat. setResult is called before finish so the caller receives the code. An
        // error at any step skips both.
        return createNewRelayEventWithInfo(segmentUUID, raceUUID, teamName, debugVirtualEventStore, userId, firstName, lastName)
            .subscribeOn(Schedulers.io())
            .flatMap { newEvent ->
                debugVirtualEventStore.addVirtualEvent(newEvent).andThen(Single.just(newEvent))
            }
            .flatMap { addedEvent ->
                updateExistingEventsWithInfo(addedEvent, raceUUID, teamName, debugVirtualEventStore)
            }
            .flatMapCompletable { updatedEvents ->
                Completable.concat( updatedEvents.map { debugVirtualEventStore.updateVirtualEvent(it) } )
            }
            .doOnComplete { setResult(RESULT_CODE_ADDED) }
            .doOnComplete { finish() }
    }

    private fun createNewRelayEventWithInfo(
        segmentUUID: String,
        raceUUID: String,
        teamName: String,
        debugVirtualEventStore: DebugVirtualEventStore,
        userId: Int,
        firstName: String,
        lastName: String
    ): Single<RelayVirtualEvent> {
        // Uses the first stored event whose race UUID and team name match and whose race contains
        // the chosen segment. If none matches, firstOrError fails the save and the error reaches
        // the Toast.
        return debugVirtualEventStore.relayEvents
            .filter { relayEvent ->
                relayEvent.race.uuid == raceUUID &&
                        relayEvent.teamName == teamName &&
                        relayEvent.race.segments.any { segment -> segment.segmentUUID == segmentUUID }
            }
            .firstOrError()
            .map { baseEvent -> createNewRelayEventWithBaseInfo(baseEvent, segmentUUID, userId, firstName, lastName) }
    }

    private fun createNewRelayEventWithBaseInfo(
        baseEvent: RelayVirtualEvent,
        segmentUUID: String,
        userId: Int,
        firstName: String,
        lastName: String
    ): RelayVirtualEvent {
        // A fresh UUID becomes the event uuid, the race uuid and every segment's raceUUID, so the
        // copy is distinct from its base. Only the chosen segment gets the user's name, id and
        // JOINED status. For example, a base race R with segments S1 and S2 where S2 is chosen
        // yields race N with S1 only relinked to N and S2 relinked and joined.
        val newRaceUUID = UUID.randomUUID().toString()

        val updatedSegments = baseEvent.race.segments.map { baseSegment ->
            if (baseSegment.segmentUUID == segmentUUID) {
                baseSegment.copy(
                    raceUUID = newRaceUUID,
                    firstName = firstName,
                    lastName = lastName,
                    status = VirtualRaceSegmentStatus.JOINED,
                    userId = userId
                )
            } else {
                baseSegment.copy(raceUUID = newRaceUUID)
            }
        }

        // segmentUUID on the new event records which segment the user joined;
        // updateExistingEventsWithInfo reads it back.
        return baseEvent.copy(
            uuid = newRaceUUID,
            segmentUUID = segmentUUID,
            race = baseEvent.race.copy(
                uuid = newRaceUUID,
                segments = updatedSegments
            )
        )
    }

    private fun updateExistingEventsWithInfo(
        addedEvent: RelayVirtualEvent,
        raceUUID: String,
        teamName: String,
        debugVirtualEventStore: DebugVirtualEventStore
    ): Single<List<RelayVirtualEvent>> {
        // This is the joined segment taken from the new event. If it is not found, every segment
        // is copied unchanged. The filter below uses the original race UUID, so the just-added
        // event, whose race UUID is new, is not among the results. Each matching event gets the
        // joined segment's name, user id and status, while its own raceUUID is kept. No match
        // yields an empty list, which concat completes immediately.
        val addedSegment = addedEvent.race.segments.find { it.segmentUUID == addedEvent.segmentUUID }
        return debugVirtualEventStore.relayEvents
            .filter { relayEvent ->
                relayEvent.race.uuid == raceUUID &&
                    relayEvent.teamName == teamName
            }
            .map { baseEvent ->
                val updatedSegments = baseEvent.race.segments.map { baseSegment ->
                    if (addedSegment != null && baseSegment.segmentUUID == addedSegment.segmentUUID) {
                        baseSegment.copy(
                            firstName = addedSegment.firstName,
                            lastName = addedSegment.lastName,
                            userId = addedSegment.userId,
                            status = addedSegment.status
                        )
                    } else {
                        baseSegment.copy()
                    }
                }
                val updatedRace = baseEvent.race.copy(segments = updatedSegments)
                baseEvent.copy(
                    race = updatedRace
                )
            }.toList()
    }

    private fun loadEventList(debugVirtualEventStore: DebugVirtualEventStore)
        : Single<List<ExistingRelayEventAdapter.ExistingRelayEventItem>> {
        // Events are grouped by external event UUID so each external event appears once, labelled
        // with the name of the first event in its group. toList emits only after the store stream
        // completes.
        return fetchAllRelayEvents(debugVirtualEventStore)
            .groupBy { relayEvent -> relayEvent.externalEventUuid }
            .flatMapSingle { byExternalEventUUID -> byExternalEventUUID.toList() }
            .map { relayEventsForGivenEvent ->
                // Use the first event - they all share the same external event uuid
                val exampleEventForEvent = relayEventsForGivenEvent.first()
                ExistingRelayEventAdapter.ExistingRelayEventItem(
                    externalEventUUID = exampleEventForEvent.externalEventUuid,
                    eventName = exampleEventForEvent.name
                )
            }
            .toList()
    }

    private fun loadTeamList(
        externalEventUUID: String,
        debugVirtualEventStore: DebugVirtualEventStore
    ) : Single<List<TeamSelectionAdapter.TeamItem>> {
        // Within the chosen external event, each team name appears once, and the race UUID is
        // taken from the first stored event of that team. That race UUID, together with the team
        // name, is what later segment loading and saving match on.
        return fetchAllRelayEvents(debugVirtualEventStore)
            .filter { it.externalEventUuid == externalEventUUID }
            .groupBy { it.teamName }
            .flatMapSingle { eventsByTeamName ->  eventsByTeamName.toList() }
            .map { relayEventsForGivenTeam ->
                val exampleEventForTeam = relayEventsForGivenTeam.first()
                TeamSelectionAdapter.TeamItem(
                    teamName = exampleEventForTeam.teamName,
                    raceUUID = exampleEventForTeam.race.uuid
                )
            }
            .toList()

    }


    private fun loadSegmentList(
        it: TeamSelectionAdapter.TeamItem,
        debugVirtualEventStore: DebugVirtualEventStore
    ): Single<List<SegmentSelectionAdapter.SegmentItem>> {
        // Reads only the first event matching the team item's race UUID and team name; if there is
        // none, the error ends the chain. Only OPEN segments are offered, labelled by position,
        // for example "Segment 2". Each item carries the TeamItem so the save step can read the
        // race UUID and team name.
        return fetchAllRelayEvents(debugVirtualEventStore)
            .filter { relayEvent ->
                relayEvent.race.uuid == it.raceUUID && relayEvent.teamName == it.teamName
            }
            .firstOrError()
            .map { relevantRelayEvent ->
                relevantRelayEvent.race.segments
                    // Only include open segments
                    .filter { segment -> segment.status == VirtualRaceSegmentStatus.OPEN }
            }
            .map { openSegments ->
                openSegments.map { openSegment ->
                    SegmentSelectionAdapter.SegmentItem(
                        "Segment ${openSegment.position}",
                        openSegment.segmentUUID,
                        it
                    )
                }
            }
    }

    private fun fetchAllRelayEvents(debugVirtualEventStore: DebugVirtualEventStore): Observable<RelayVirtualEvent> {
        // Every load resubscribes to relayEvents on the io scheduler, so each selection sees the
        // store's current contents.
        return debugVirtualEventStore.relayEvents
            .subscribeOn(Schedulers.io())
    }

    private fun initializeEventListAdapter(
        eventList: List<ExistingRelayEventAdapter.ExistingRelayEventItem>,
        binding: AddToExistingRelayEventBinding
    ): ExistingRelayEventAdapter {
        // Called once because the event list is a Single. The layout manager and divider are
        // attached here only, so decorations do not stack.
        val eventSelectionAdapter = ExistingRelayEventAdapter(eventList = eventList)

        with (binding.existingEventList) {
            adapter = eventSelectionAdapter
            layoutManager = LinearLayoutManager(this@AddToExistingDebugRelayVirtualEventActivity)
            addItemDecoration(
                DividerItemDecoration(this@AddToExistingDebugRelayVirtualEventActivity, DividerItemDecoration.VERTICAL)
            )
        }

        return eventSelectionAdapter
    }

    private fun updateTeamListAdapter(
        teamList: List<TeamSelectionAdapter.TeamItem>,
        binding: AddToExistingRelayEventBinding
    ): TeamSelectionAdapter {
        if (teamList.isEmpty()) {
            binding.pickExistingTeamHeader.visibility = View.GONE
            binding.existingTeamList.visibility = View.GONE
        } else {
            binding.pickExistingTeamHeader.visibility = View.VISIBLE
            binding.existingTeamList.visibility = View.VISIBLE
        }
        // The segment section is hidden whenever teams are reloaded, so segments from a previously
        // chosen event are not left on screen.
        binding.existingSegmentHeader.visibility = View.GONE
        binding.existingSegmentList.visibility = View.GONE
        // The adapter is created and attached on first use only and reused afterwards. This keeps
        // a single divider decoration, and updateWithItems replaces its contents.
        val teamListAdapter = if (binding.existingTeamList.adapter == null) {
            TeamSelectionAdapter()
                .also { adapter ->
                    with (binding.existingTeamList) {
                        this.adapter = adapter
                        layoutManager = LinearLayoutManager(this@AddToExistingDebugRelayVirtualEventActivity)
                        addItemDecoration(
                            DividerItemDecoration(this@AddToExistingDebugRelayVirtualEventActivity, DividerItemDecoration.VERTICAL)
                        )
                    }

                }
        } else {
            binding.existingTeamList.adapter as TeamSelectionAdapter
        }

        teamListAdapter.updateWithItems(teamList)
        return teamListAdapter
    }

    private fun updateSegmentListAdapter(
        segmentList: List<SegmentSelectionAdapter.SegmentItem>,
        binding: AddToExistingRelayEventBinding
    ) : SegmentSelectionAdapter {
        // A team with no open segments hides the segment section entirely, which also means no
        // selection, and no save button, can follow.
        if (segmentList.isEmpty()) {
            binding.existingSegmentHeader.visibility = View.GONE
            binding.existingSegmentList.visibility = View.GONE
        } else {
            binding.existingSegmentHeader.visibility = View.VISIBLE
            binding.existingSegmentList.visibility = View.VISIBLE
        }

        // Same create-once, reuse-afterwards pattern as the team list, so repeated team selections
        // refill one adapter instead of adding decorations.
        val segmentListAdapter = if (binding.existingSegmentList.adapter == null) {
            SegmentSelectionAdapter()
                .also { adapter ->
                    with (binding.existingSegmentList) {
                        this.adapter = adapter
                        layoutManager = LinearLayoutManager(this@AddToExistingDebugRelayVirtualEventActivity)
                        addItemDecoration(
                            DividerItemDecoration(this@AddToExistingDebugRelayVirtualEventActivity, DividerItemDecoration.VERTICAL)
                        )
                    }

                }
        } else {
            binding.existingSegmentList.adapter as SegmentSelectionAdapter
        }

        segmentListAdapter.updateWithItems(segmentList)
        return segmentListAdapter
    }
}
