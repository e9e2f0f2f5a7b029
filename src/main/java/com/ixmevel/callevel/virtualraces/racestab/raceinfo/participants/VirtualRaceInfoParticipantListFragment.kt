/*
 * Shows the participants of one registered virtual race event in a RecyclerView and turns taps on
 * its rows into navigation or outgoing event streams. newInstance stores the event and race in the
 * arguments. onAttach reads them back, starts the view model with a signal built from lifecycle()
 * ON_CREATE events, and listens for view-model events on the main thread to toggle the spinner and
 * fill the adapter. Adapter clicks fan out in two ways: a private chain logs participant taps and
 * opens trip summaries, and three public observables expose manage-team, invite and start-trip
 * taps to callers.
 */
package com.ixmevel.callevel.virtualraces.racestab.raceinfo.participants

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixmevel.callevel.core.extensions.addTo
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.VirtualRaceParticipantListBinding
import com.ixmevel.callevel.trips.tripSummary.FriendTripSummaryActivity
import com.ixmevel.callevel.trips.tripSummary.PersonalTripSummaryActivity
import com.ixmevel.callevel.ui.base.BaseFragment
import com.ixmevel.callevel.virtualraces.model.RegisteredEvent
import com.ixmevel.callevel.virtualraces.model.VirtualRace
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Renders the list of participants for a given event. This requires the Event and Race to be passed when first calling newInstance
 */
class VirtualRaceInfoParticipantListFragment : BaseFragment() {

    companion object {
        private const val TAG = "VirtualRaceInfoParticipantListFragment"

        /**
         * The keys "event" and "race" must match the ones read in onAttach. Both objects go into
         * the Bundle as Serializable.
         */
        fun newInstance(registeredEvent: RegisteredEvent, virtualRace: VirtualRace): VirtualRaceInfoParticipantListFragment {
            val fragment = VirtualRaceInfoParticipantListFragment()

            fragment.arguments = Bundle().apply {
                putSerializable("event", registeredEvent)
                putSerializable("race", virtualRace)
            }

            return fragment
        }
    }

    private val viewModel: VirtualRaceInfoParticipantListViewModel by viewModels()
    private val participantListAdapter = VirtualRaceInfoParticipantListAdapter()
    private var binding: VirtualRaceParticipantListBinding? = null

    private val eventLogger: EventLogger by lazy {
        EventLoggerFactory.eventLogger
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The as? casts yield null when an argument is missing or has another type. In that case
        // the view model is never initialized and no events are subscribed, so the list stays
        // empty.
        val registeredEvent = arguments?.getSerializable("event") as? RegisteredEvent
        val race = arguments?.getSerializable("race") as? VirtualRace

        if (registeredEvent != null && race != null) {
            viewModel.initialize(
                registeredEvent,
                race,
                lifecycle()
                    .filter {
                        // Only ON_CREATE passes this filter, and each one is mapped to
                        // OnViewCreated. The view model therefore gets one signal per creation.
                        it == Lifecycle.Event.ON_CREATE
                    }.map {
                        OnViewCreated
                    },
                context
            )

            // Events are moved to the main thread because handling them touches binding views.
            viewModel.events
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        processViewModelEvent(it)
                    }, {
                        LogUtil.e(TAG, "Error in view-model subscription", it)
                    }
                ).addTo(autoDisposable)
        }
    }

    /**
     * @param inflater Inflater used to inflate view
     * @param container If non-null, this is the parent view that the fragment's UI should be attached to. The fragment should not add the view itself, but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed from a previous saved state as given here.
     * @return Nullable view to display
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToParent is false because the fragment's container adds the returned view itself.
        binding = VirtualRaceParticipantListBinding.inflate(inflater, container, false)

        // This runs on every view creation, and each run adds a new click subscription to
        // autoDisposable.
        setupParticipantList()

        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // After binding is set to null, any later toggleProgressView call does nothing because of
        // the safe calls.
        participantListAdapter.disposables.clear()
        binding = null
    }

    private fun displayParticipants(participants: List<VirtualRaceInfoItem>) = participantListAdapter.addParticipants(participants)

    private fun launchTripSummary(tripUuid: String?, isSelf: Boolean) {
        // A null uuid only logs a warning, so the tap does nothing visible.
        if (tripUuid != null) {
            // The user's own row opens the personal summary and any other row opens the friend
            // summary. Both receive the uuid under the "tripUUID" extra.
            val intent = if (isSelf) {
                Intent(context, PersonalTripSummaryActivity::class.java)
            } else {
                Intent(context, FriendTripSummaryActivity::class.java)
            }

            intent.putExtra("tripUUID", tripUuid)
            startActivity(intent)
            // If the fragment has no activity, the slide animation is skipped but the activity is
            // still started.
            activity?.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left)
        } else {
            LogUtil.w(TAG, "Request to launch trip summary but null trip uuid provided")
        }
    }

    /**
     * Respond to ManageTeamCta items being clicked in the participant list
     */
    val manageTeamEvents: Observable<ManageTeamCtaItem>
        get() = participantListAdapter.itemClicks.filter {
            // Taps on a ManageTeamCtaItem are dropped unless isUserTeamCaptain is true. Each read
            // of this getter builds a new chain on itemClicks.
            it is ManageTeamCtaItem && it.isUserTeamCaptain
        }.map {
            it as ManageTeamCtaItem
        }

    /**
     * Respond to invite friends to relay events
     */
    val inviteFriendsToRelaySegmentEvents: Observable<RelayParticipantItem>
        get() = participantListAdapter.itemClicks.filter {
            // Only relay rows whose status is INVITE pass, so relay taps with any other status are
            // ignored here.
            it is RelayParticipantItem && it.status == VirtualRaceParticipantStatus.INVITE
        }.map {
            it as RelayParticipantItem
        }

    /**
     * Convert taps of a trackable participant into a request to start a trip
     */
    val startTripRequestEvents: Observable<Unit>
        get() = participantListAdapter.itemClicks.filter {
            // The item is discarded, so subscribers learn only that a trackable participant was
            // tapped.
            it is VirtualRaceInfoParticipantItem && it.status == VirtualRaceParticipantStatus.TRACKABLE
        }.map { }

    private fun logParticipantCellClick(self: Boolean) {
        // The analytics property is "Self" for the user's own row and "Teammate" for every other
        // participant row.
        val properties: EventNameAndProperties = ActionEventNameAndProperties.ParticipantCellPressed(if (self) "Self" else "Teammate")
        eventLogger.logEventExternal(properties.name, properties.properties)
    }

    private fun processViewModelEvent(event: VirtualRaceInfoParticipantListViewModelEvent) {
        when (event) {
            StartedLoadingData -> {
                toggleProgressView(true)
            }

            CompletedLoadingData -> {
                toggleProgressView(false)
            }

            is LoadedParticipants -> {
                displayParticipants(event.participants)
            }
        }
    }

    private fun setupParticipantList() {
        // The order of steps matters. Every participant tap is logged before the status filter, so
        // taps on rows that are not COMPLETED are counted but open nothing. A COMPLETED row with a
        // null uuid logs an error here and then reaches launchTripSummary, which only warns.
        participantListAdapter.itemClicks
            .filter {
                it is VirtualRaceInfoParticipantItem
            }.map {
                it as VirtualRaceInfoParticipantItem
            }.doOnNext {
                logParticipantCellClick(it.self)
            }.filter {
                it.status == VirtualRaceParticipantStatus.COMPLETED
            }.doOnNext {
                if (it.tripUUID == null) {
                    LogUtil.e(TAG, "Received participant item with status completed but tripuuid is null")
                }
            }.subscribe(
                {
                    launchTripSummary(it.tripUUID, it.self)
                }, {
                    LogUtil.e(TAG, "Error in participant click subscription", it)
                }
            ).addTo(autoDisposable)

        binding?.participantList?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = participantListAdapter
            addItemDecoration(
                DividerItemDecoration(
                    context,
                    DividerItemDecoration.VERTICAL
                )
            )
        }
    }

    /**
     * GONE is used instead of INVISIBLE so the hidden spinner takes no layout space.
     */
    private fun toggleProgressView(visible: Boolean) {
        if (visible) {
            binding?.participantProgress?.visibility = View.VISIBLE
        } else {
            binding?.participantProgress?.visibility = View.GONE
        }
    }
}
