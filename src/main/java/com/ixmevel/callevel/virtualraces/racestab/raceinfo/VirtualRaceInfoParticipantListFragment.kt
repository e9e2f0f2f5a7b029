/*
 * Shows the participants of one virtual race inside a fragment and routes taps on them. onAttach
 * reads the event and race from the arguments, gives them to the view model with a stream of
 * ON_CREATE lifecycle events, and subscribes to view-model events on the main thread. Loading
 * events toggle the progress view, and participant events go to the adapter. The adapter's
 * itemClicks stream feeds several filtered chains: public observables for trip starts, relay
 * invites and team management, and a private chain that opens trip summaries. The view binding
 * exists only between onCreateView and onDestroyView.
 */
package com.ixmevel.callevel.virtualraces.racestab.raceinfo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixmevel.callevel.core.extensions.addTo
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.VirtualRaceParticipantListBinding
import com.ixmevel.callevel.trips.tripSummary.FriendTripSummaryActivity
import com.ixmevel.callevel.trips.tripSummary.PersonalTripSummaryActivity
import com.ixmevel.callevel.ui.base.BaseFragment
import com.ixmevel.callevel.virtualraces.VirtualEvent
import com.ixmevel.callevel.virtualraces.model.VirtualRace
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

class VirtualRaceInfoParticipantListFragment : BaseFragment() {
    /**
     * Every access uses a safe call, so calls made after onDestroyView has cleared the binding do
     * nothing.
     */
    private var binding: VirtualRaceParticipantListBinding? = null
    private val viewModel: VirtualRaceInfoParticipantListViewModel by viewModels()
    /**
     * Created once per fragment instance and kept across view recreation; its itemClicks is the
     * source for every click chain here.
     */
    private val participantListAdapter = VirtualRaceInfoParticipantListAdapter()
    private val eventLogger: EventLogger by lazy { EventLoggerFactory.eventLogger }

    /**
     * An [Observable] of the click events from trackable users in the participant list
     */
    val startTripRequestEvents : Observable<Unit>
    get() {
        // Only participant items in TRACKABLE status get through. Mapping to Unit drops the item,
        // so subscribers learn only that a start was requested. Each read of this property builds
        // a new chain.
        return participantListAdapter.itemClicks
            .filter { it is VirtualRaceInfoParticipantItem && it.status == VirtualRaceParticipantStatus.TRACKABLE }
            .map { }
    }

    /**
     * An [Observable] of the "invite" click events from relay participant items
     */
    val inviteFriendsToRelaySegmentEvents: Observable<RelayParticipantItem>
    get() {
        // The cast cannot fail because the filter has already checked the type.
        return participantListAdapter.itemClicks
            .filter { it is RelayParticipantItem && it.status == VirtualRaceParticipantStatus.INVITE }
            .map { it as RelayParticipantItem }
    }

    /**
     * An [Observable] of the click events from the team captain "manage team" button
     */
    val manageTeamEvents: Observable<ManageTeamCtaItem>
        get() {
            // Clicks from users who are not team captains are dropped without any signal.
            return participantListAdapter.itemClicks
                .filter { it is ManageTeamCtaItem && it.isUserTeamCaptain }
                .map { it as ManageTeamCtaItem }
        }

    companion object {
        private const val TAG = "VirtualRaceInfoParticipantListFragment"

        /**
         * The "event" and "race" keys must match the ones onAttach reads back.
         */
        fun newInstance(virtualEvent: VirtualEvent, virtualRace: VirtualRace): VirtualRaceInfoParticipantListFragment {
            val args = Bundle().apply {
                putSerializable("event", virtualEvent)
                putSerializable("race", virtualRace)
            }

            val frag = VirtualRaceInfoParticipantListFragment()
            frag.arguments = args

            return frag
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // as? gives null when the arguments are missing or hold another type.
        val event = arguments?.getSerializable("event") as? VirtualEvent
        val race = arguments?.getSerializable("race") as? VirtualRace

        // If either value is missing, the view model is never initialized and nothing subscribes,
        // so the list stays empty.
        if (event == null || race == null) return

        // Turns each ON_CREATE lifecycle event into an OnViewCreated view event for the view
        // model.
        val onViewCreatedEvent =
            lifecycle().filter { it == Lifecycle.Event.ON_CREATE }.map<VirtualRaceParticipantInfoListViewEvent> { OnViewCreated }

        viewModel.initialize(event, race, onViewCreatedEvent, context)

        // Results are observed on the main thread because the handlers touch views; the
        // subscription's lifetime is tied to autoDisposable.
        viewModel.events.observeOn(AndroidSchedulers.mainThread()).subscribe(::processViewModelEvent) {
            LogUtil.e(TAG, "Error in view-model subscription", it)
        }.addTo(autoDisposable)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = VirtualRaceParticipantListBinding.inflate(inflater, container, false)
        // This runs on every view creation, so each new view adds another click subscription to
        // autoDisposable.
        setupParticipantList()

        return binding?.root
    }

    private fun setupParticipantList() {
        // Every participant click is logged first; only items with COMPLETED status go on to open
        // a trip summary.
        participantListAdapter.itemClicks.filter{ it is VirtualRaceInfoParticipantItem }.map{ it as VirtualRaceInfoParticipantItem }
            .doOnNext { logParticipantCellClick(it.self) }
            .filter { it.status == VirtualRaceParticipantStatus.COMPLETED }
            .doOnNext {
                // A null trip UUID is only logged as an error here; launchTripSummary then logs a
                // warning and opens nothing.
                if (it.tripUUID == null) {
                    LogUtil.e(TAG,"Received participant item with status completed but tripuuid is null")
                }
            }
            .subscribe({
            launchTripSummary(it.tripUUID, it.self)
        },{
                LogUtil.e(TAG, "Error in participant click subscription", it)
            }).addTo(autoDisposable)

        binding?.participantList?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = participantListAdapter
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        }
    }

    private fun logParticipantCellClick(self: Boolean) {
        // The clicked participant is either the user themself or a teammate
        val userType = if (self) "Self" else "Teammate"
        val actionEventNameAndParams = ActionEventNameAndProperties.ParticipantCellPressed(userType)
        eventLogger.logEventExternal(actionEventNameAndParams.name, actionEventNameAndParams.properties)
    }

    private fun processViewModelEvent(event: VirtualRaceInfoParticipantListViewModelEvent) {
        when (event) {
            is StartedLoadingData -> toggleProgressView(true)
            is CompletedLoadingData -> toggleProgressView(false)
            is LoadedParticipants -> displayParticipants(event.participants)
        }
    }

    private fun launchTripSummary(tripUuid: String?, self: Boolean) {
        if (tripUuid != null) {
            // Your own trip opens PersonalTripSummaryActivity, and a teammate's opens
            // FriendTripSummaryActivity; both receive the UUID in the "tripUUID" extra.
            val tripSummaryIntent = if (self) {
                Intent(context, PersonalTripSummaryActivity::class.java)
            } else {
                Intent(context, FriendTripSummaryActivity::class.java)
            }
            tripSummaryIntent.putExtra("tripUUID", tripUuid)

            startActivity(tripSummaryIntent)
            // activity can be null once the fragment is detached, and in that case the transition
            // is skipped.
            activity?.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left)
        } else {
            LogUtil.w(TAG, "Request to launch trip summary but null trip uuid provided")
        }
    }

    private fun displayParticipants(participants: List<VirtualRaceInfoItem>) {
        participantListAdapter.addParticipants(participants)
    }

    private fun toggleProgressView(visible: Boolean) {
        // GONE is used rather than INVISIBLE so the hidden progress view takes no layout space.
        binding?.participantProgress?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The adapter outlives the view, so its disposables are cleared here while the adapter
        // itself is kept.
        participantListAdapter.disposables.clear()

        // Dropping the binding stops the fragment from holding the destroyed view hierarchy.
        binding = null
    }
}
