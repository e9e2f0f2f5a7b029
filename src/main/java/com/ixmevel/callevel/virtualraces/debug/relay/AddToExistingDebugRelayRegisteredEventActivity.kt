/*
 * A debug screen that lets the current user join an open segment of a relay team already held in
 * DebugRegisteredEventStore. One Rx chain drives three selections in turn: external events, then
 * the teams of the chosen event, then the open segments of the chosen team. Picking a segment
 * reveals the save button. Saving copies a matching stored event under a fresh UUID with the user
 * placed on that segment and adds it. It then rewrites each stored event of the original race and
 * team so the segment shows the user, sets a result code and finishes. Store reads start on the io
 * scheduler, and adapter and view work is moved back to the main thread.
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
import com.ixmevel.callevel.virtualraces.debug.DebugRegisteredEventStore
import com.ixmevel.callevel.virtualraces.model.RelayRegisteredEvent
import com.ixmevel.callevel.virtualraces.model.VirtualRaceSegmentStatus
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.UUID

class AddToExistingDebugRelayRegisteredEventActivity : BaseActivity() {

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = AddToExistingRelayEventBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val userId = RKPreferenceManager.getInstance(this).userId.toInt()
        // Splits on single spaces and keeps only the first and last words, so "Ana Maria Lopez"
        // gives ("Ana", "Lopez") and a one-word name such as "Ana" gives ("Ana", "Ana").
        val (firstName, lastName) = RKPreferenceManager.getInstance(this).fullName
            .split(" ")
            .let { it.first() to it.last() }
        setup(binding, DebugRegisteredEventStore.getInstance(this), userId, firstName, lastName)
    }

    /**
     * The event list is loaded once, but the team and segment lists are reloaded on every check
     * change above them. The team and segment adapters are created once and then reused, so
     * switchMap drops the previous checkedChanges subscription whenever a new list arrives and
     * keeps one subscription live on the reused adapter. An error anywhere shows a toast on the
     * main thread and is passed to the logging observer, which ends the chain.
     */
    private fun setup(
        binding: AddToExistingRelayEventBinding,
        registeredEventStore: DebugRegisteredEventStore,
        userId: Int,
        firstName: String,
        lastName: String
    ) {
        // Step One
        // Load the event list, then present it to the user
        loadEventList(registeredEventStore)
            .observeOn(AndroidSchedulers.mainThread())
            .map { list ->
                initializeEventListAdapter(list, binding)
            }
            .flatMapObservable { adapter ->
                adapter.checkedChanges
            }
            .map {
                // Step Two
                // Take the external event UUID of the selected item
                it.externalEventUUID
            }
            .flatMapSingle { externalEventUUID ->
                // Lookup the team list with the externalEventUUID, the team item contains the team name and a raceId
                loadTeamList(externalEventUUID, registeredEventStore)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .map { teamList ->
                updateTeamListAdapter(teamList, binding)
            }
            .switchMap { adapter ->
                adapter.checkedChanges
            }
            .flatMapSingle { item ->
                // We can use the segments from the team and present them to the user for selection
                loadSegmentList(item, registeredEventStore)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .map { segmentList ->
                updateSegmentListAdapter(segmentList, binding)
            }
            .switchMap { adapter ->
                adapter.checkedChanges
            }
            .doOnNext { binding.saveChanges.visibility = View.VISIBLE}
            .flatMap { item ->
                binding.saveChanges
                    .clicks()
                    // Only take the first click action
                    .take(1)
                    .map { item }
                    .doOnNext {
                        // Disabling the button after the click that starts a save keeps the user
                        // from tapping it again while the store writes run.
                        binding.saveChanges.isEnabled = false
                    }
            }
            .flatMapCompletable { item ->
                saveChanges(
                    item.segmentUUID,
                    item.teamInfo.raceUUID,
                    item.teamInfo.teamName,
                        registeredEventStore, userId, firstName, lastName)
                    // Show the progress bar when performing this save action
                    .doOnSubscribe {
                        // The spinner appears when the save is subscribed. That happens on the
                        // thread that delivered the click, before the store work moves to the io
                        // scheduler.
                        binding.progressBar.visibility = View.VISIBLE
                    }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError { error ->
                Toast.makeText(this, "Error: " + error.message, Toast.LENGTH_LONG).show()
            }
            .subscribe(RxUtils.LogErrorObserver<Any>("AddToExistingDebugRelayRegisteredEventActivity", "Error saving changes to relay event"))

    }

    private fun updateSegmentListAdapter(
        list: List<SegmentSelectionAdapter.SegmentItem>,
        binding: AddToExistingRelayEventBinding
    ): SegmentSelectionAdapter {
        // An empty list of open segments hides the segment header and list, so a team with no open
        // seats shows nothing to pick.
        if (list.isEmpty()) {
            binding.existingSegmentHeader.visibility = View.GONE
            binding.existingSegmentList.visibility = View.GONE
        }
        else {
            binding.existingSegmentHeader.visibility = View.VISIBLE
            binding.existingSegmentList.visibility = View.VISIBLE
        }

        val existingAdapter = binding.existingSegmentList.adapter
        // The adapter, layout manager and divider are attached only on the first call. Later calls
        // cast and reuse the same adapter, so dividers do not stack up and the returned adapter is
        // the same instance each time.
        val adapter = if (existingAdapter == null) {
            SegmentSelectionAdapter().apply {
                binding.existingSegmentList.adapter = this
                binding.existingSegmentList.layoutManager = LinearLayoutManager(this@AddToExistingDebugRelayRegisteredEventActivity)
                binding.existingSegmentList.addItemDecoration(DividerItemDecoration(this@AddToExistingDebugRelayRegisteredEventActivity, DividerItemDecoration.VERTICAL))
            }
        }
        else {
            binding.existingSegmentList.adapter as SegmentSelectionAdapter
        }

        adapter.updateWithItems(list)
        return adapter
    }

    private fun updateTeamListAdapter(
        list: List<TeamSelectionAdapter.TeamItem>,
        binding: AddToExistingRelayEventBinding
    ): TeamSelectionAdapter {
        // The header and list are shown again as soon as a later event has teams.
        if (list.isEmpty()) {
            // If there are no team items, then hide the header and list
            binding.pickExistingTeamHeader.visibility = View.GONE
            binding.existingTeamList.visibility = View.GONE
        }
        else {
            binding.pickExistingTeamHeader.visibility = View.VISIBLE
            binding.existingTeamList.visibility = View.VISIBLE
        }

        // Hide the segment list when the team list changes
        // It'll get repopulated when a team is selected
        binding.existingSegmentHeader.visibility = View.GONE
        binding.existingSegmentList.visibility = View.GONE

        val existingAdapter = binding.existingTeamList.adapter
        // The adapter is reused in the same way as the segment adapter, so its checkedChanges
        // stream stays on one instance across event selections.
        val adapter = if (existingAdapter == null) {
            TeamSelectionAdapter().apply {
                binding.existingTeamList.adapter = this
                binding.existingTeamList.layoutManager = LinearLayoutManager(this@AddToExistingDebugRelayRegisteredEventActivity)
                binding.existingTeamList.addItemDecoration(DividerItemDecoration(this@AddToExistingDebugRelayRegisteredEventActivity, DividerItemDecoration.VERTICAL))
            }
        }
        else {
            binding.existingTeamList.adapter as TeamSelectionAdapter
        }

        adapter.updateWithItems(list)
        return adapter
    }

    private fun initializeEventListAdapter(
        list: List<ExistingRelayEventAdapter.ExistingRelayEventItem>,
        binding: AddToExistingRelayEventBinding
    ): ExistingRelayEventAdapter {
        // This is called once, because loadEventList is a Single, so the divider is added once.
        val adapter = ExistingRelayEventAdapter(list)
        binding.existingEventList.adapter = adapter
        binding.existingEventList.layoutManager = LinearLayoutManager(this)
        binding.existingEventList.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        return adapter
    }

    /**
     * The search looks for the first stored event whose race UUID and team name match and whose
     * race contains the chosen segment. If nothing matches, firstOrError signals
     * NoSuchElementException, and the chain shows it as an error toast.
     */
    private fun createNewRelayEventWithInfo(
        segmentUUID: String,
        raceId: String,
        teamName: String,
        registeredEventStore: DebugRegisteredEventStore,
        userId: Int,
        firstName: String,
        lastName: String
    ): Single<RelayRegisteredEvent> {
        return registeredEventStore
            .relayEvents
            .filter { event ->
                // Find the events that match all criteria of the selected items
                event.race.uuid == raceId
                && event.teamName == teamName
                && event.race.segments.any { it.segmentUUID == segmentUUID }
            }
            .firstOrError()
            .map { foundEvent ->
                createNewRelayEventWithBaseInfo(foundEvent, segmentUUID, userId, firstName, lastName)
            }
    }

    /**
     * Remaps event.uuid, event.race.uuid and every segment.raceUUID to a new UUID.
     *
     * It also fills in the user's information on the selected segmentUUID.
     */
    private fun createNewRelayEventWithBaseInfo(
        foundEvent: RelayRegisteredEvent,
        segmentUUID: String,
        userId: Int,
        firstName: String,
        lastName: String
    ): RelayRegisteredEvent {
        // Make a brand new race & event UUID
        val newUUID = UUID.randomUUID().toString()
        // The event UUID and the race UUID get the same new value. The segmentUUID field is set to
        // the chosen segment so that updateExistingEventsWithInfo can later find the joined
        // segment inside the copy. For example, with segments S1 and S2 and S2 chosen, both get
        // the new raceUUID, but only S2 takes the user's names, user id and JOINED status.
        return foundEvent.copy(
            uuid = newUUID,
            race = foundEvent.race.copy(
                uuid = newUUID,
                segments = foundEvent.race.segments.map {
                    if (it.segmentUUID != segmentUUID) {
                        it.copy(raceUUID = newUUID)
                    } else {
                        it.copy(
                            raceUUID = newUUID,
                            // The selected segment is joined by the current user
                            firstName = firstName,
                            lastName = lastName,
                            status = VirtualRaceSegmentStatus.JOINED,
                            userId = userId
                        )
                    }
                }
            ),
            segmentUUID = segmentUUID
        )
    }

    private fun updateExistingEventsWithInfo(
        segmentItemEvent: RelayRegisteredEvent,
        selectedTeamRaceId: String,
        selectedTeamName: String,
        store: DebugRegisteredEventStore
    ): Single<List<RelayRegisteredEvent>> {
        // attendState is the joined segment of the new event, found through the segmentUUID field
        // set by createNewRelayEventWithBaseInfo. The events filtered below keep the original race
        // UUID, so the new event with its new race UUID is not among them.
        val attendState = segmentItemEvent.race.segments.find { it.segmentUUID == segmentItemEvent.segmentUUID }
        return store.relayEvents
            .filter { event ->
                event.race.uuid == selectedTeamRaceId && event.teamName == selectedTeamName
            }
            .map { event ->
                event.copy(
                    race = event.race.copy(
                        segments = event.race.segments.map {
                            // When attendState is null, or for any other segment, the segment is
                            // copied unchanged. Only the matching segment takes the joiner's
                            // names, status and user id.
                            if (attendState == null || it.segmentUUID != attendState.segmentUUID) {
                                it.copy()
                            } else {
                                it.copy(
                                    // Copy the joined segment's user details and status
                                    firstName = attendState.firstName,
                                    lastName = attendState.lastName,
                                    status = attendState.status,
                                    userId = attendState.userId
                                )
                            }

                        }
                    )
                )
            }
            .toList()
    }

    private fun saveChanges(
        segmentUUID: String,
        raceId: String,
        teamName: String,
        registeredEventStore: DebugRegisteredEventStore,
        userId: Int,
        firstName: String,
        lastName: String
    ): Completable {
        // The order matters: the new event is found and added before the existing events are read
        // and rewritten. Completable.concat then runs the updates one after another. The result
        // code and finish() happen only after every update has completed.
        return createNewRelayEventWithInfo(segmentUUID, raceId, teamName, registeredEventStore, userId, firstName, lastName)
            .subscribeOn(Schedulers.io())
            .flatMap { newEvent ->
                registeredEventStore
                    .addRegisteredEvent(newEvent)
                    .andThen(Single.just(newEvent))
            }
            .flatMap { newEvent ->
                updateExistingEventsWithInfo(newEvent, raceId, teamName, registeredEventStore)
            }
            .flatMapCompletable { newEvents ->
                Completable.concat(
                    newEvents.map { newEvent ->
                        registeredEventStore
                            .updateRegisteredEvent(newEvent)
                    }
                )
            }
            // Result code reported when the event was added
            .doOnComplete { setResult(18950) }
            .doOnComplete { finish() }
    }

    /**
     * subscribeOn moves the store read onto the io scheduler, so each loader built on this starts
     * its work off the main thread.
     */
    private fun fetchAllRelayEvents(store: DebugRegisteredEventStore): Observable<RelayRegisteredEvent> {
        return store
            .relayEvents
            .subscribeOn(Schedulers.io())
    }

    /**
     * Each external event UUID gives one list item, named after the first stored event in its
     * group. For example, stored events with external UUIDs A, A and B give two items.
     */
    private fun loadEventList(store: DebugRegisteredEventStore): Single<List<ExistingRelayEventAdapter.ExistingRelayEventItem>> {
        return fetchAllRelayEvents(store)
            .groupBy {
                // Group by externalEventuuid
                it.externalEventUuid
            }
            .flatMapSingle { it.toList() }
            .map { events ->
                // Use the first event - they should all have the same race uuid
                events.first().run {
                    ExistingRelayEventAdapter.ExistingRelayEventItem(this.externalEventUuid, this.name)
                }
            }
            .toList()
    }

    /**
     * Only events of the chosen external event are kept, and there is one item per team name. The
     * race UUID is taken from the first event in each group, so if a team's events had different
     * race UUIDs, only that first one is used by the segment and save steps.
     */
    private fun loadTeamList(externalEventUUID: String, store: DebugRegisteredEventStore): Single<List<TeamSelectionAdapter.TeamItem>> {
        return fetchAllRelayEvents(store)
            .filter { it.externalEventUuid == externalEventUUID }
            .groupBy {
                // Group by team name
                it.teamName
            }
            .flatMapSingle { it.toList() }
            .map { events ->
                // Use the first event - they should all have the same team name
                events.first().run {
                    TeamSelectionAdapter.TeamItem(this.teamName, this.race.uuid)
                }
            }
            .toList()
    }

    /**
     * The segments come from the first stored event that matches the team's race UUID and name.
     * Only OPEN segments are offered, each labelled by its position, so a segment at position 2
     * shows as "Segment 2". If no event matches, firstOrError raises an error. If no segment is
     * open, the result is an empty list, which hides the segment section.
     */
    private fun loadSegmentList(teamInfo: TeamSelectionAdapter.TeamItem, store: DebugRegisteredEventStore): Single<List<SegmentSelectionAdapter.SegmentItem>> {
        return fetchAllRelayEvents(store)
            .filter {
                it.race.uuid == teamInfo.raceUUID && it.teamName == teamInfo.teamName
            }
            .firstOrError()
            .map { result ->
                // Filter out any segments in the team that aren't open
                result.race.segments.filter { it.status == VirtualRaceSegmentStatus.OPEN }
            }
            .map { segments ->
                segments.map { segment ->
                    SegmentSelectionAdapter.SegmentItem(
                        "Segment ${segment.position}", segment.segmentUUID, teamInfo
                    )
                }
            }
    }
}
