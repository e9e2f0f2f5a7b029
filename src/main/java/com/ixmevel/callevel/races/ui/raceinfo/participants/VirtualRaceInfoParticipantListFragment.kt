/*
 * Shows the participants of a virtual race for one registered event. The event and race arrive as
 * serialized arguments and are handed to a view model in onAttach, together with a stream built
 * from ON_CREATE lifecycle events. The view model's loading and participant events then drive a
 * progress indicator and a RecyclerView. Clicks on completed participant rows open a trip summary
 * screen. Trackable, relay invite and manage-team clicks are exposed as observables for a host to
 * subscribe to. The binding exists only between onCreateView and onDestroyView.
 */
package com.ixmevel.callevel.races.ui.raceinfo.participants

import com.ixmevel.callevel.virtualraces.racestab.raceinfo.participants.VirtualRaceParticipantStatus
import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.os.Build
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
import com.ixmevel.callevel.races.R
import com.ixmevel.callevel.races.RacesModule
import com.ixmevel.callevel.pro.databinding.VirtualRaceParticipantListBinding
import com.ixmevel.callevel.races.model.RegisteredEvent
import com.ixmevel.callevel.races.model.VirtualRace
import com.ixmevel.callevel.ui.base.BaseFragment
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

class VirtualRaceInfoParticipantListFragment : BaseFragment() {
    companion object {
        /**
         * Puts both objects into the arguments bundle under EVENT_KEY and RACE_KEY; onAttach reads
         * them back with the same keys, so the two must stay in step.
         */
        fun newInstance(event: RegisteredEvent, race: VirtualRace): VirtualRaceInfoParticipantListFragment {
            val args = Bundle()
            args.putSerializable(EVENT_KEY, event)
            args.putSerializable(RACE_KEY, race)
            return VirtualRaceInfoParticipantListFragment().also {
                it.arguments = args
            }
        }

        private const val EVENT_KEY = "event"
        private const val RACE_KEY = "race"

        private const val TAG = "VirtualRaceInfoParticipantListFragment"
    }

    /**
     * Holds a value only between onCreateView and onDestroyView; every access uses safe calls, so
     * view updates arriving with no view do nothing.
     */
    private var binding: VirtualRaceParticipantListBinding? = null

    private val viewModel: VirtualRaceInfoParticipantListViewModel by viewModels()

    /**
     * Created once per fragment instance, so the same adapter is reused each time a view is
     * created; onDestroyView clears only its disposables.
     */
    private val participantListAdapter = VirtualRaceInfoParticipantListAdapter()

    /**
     * Picks overrideActivityTransition on API 34 and newer, or the deprecated
     * overridePendingTransition below that, with the same slide-in-left and slide-out-left pair;
     * nothing happens if no activity is attached.
     */
    private fun applyActivityLaunchTransition() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            activity?.overrideActivityTransition(
                Activity.OVERRIDE_TRANSITION_OPEN,
                R.anim.slide_in_left,
                R.anim.slide_out_left
            )
        } else {
            @Suppress("DEPRECATION")
            activity?.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left)
        }
    }

    private fun displayParticipants(participants: List<VirtualRaceInfoItem>) {
        participantListAdapter.addParticipants(participants)
    }

    private val eventLogger: EventLogger by lazy {
        EventLoggerFactory.getEventLogger()
    }

    /**
     * A null uuid only logs a warning and starts nothing; otherwise the intent comes from the
     * module's launch intents provider, with isMe passed through unchanged.
     */
    private fun launchTripSummary(uuid: String?, isMe: Boolean) {
        if (uuid != null) {
            val intent = RacesModule.launchIntentsProvider.getTripSummaryActivityLaunchIntent(requireContext(), uuid, isMe)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                // On API 34 and newer the slide animation is passed with the launch itself.
                startActivity(intent, ActivityOptions.makeCustomAnimation(requireContext(), R.anim.slide_in_left, R.anim.slide_out_left).toBundle())
            } else {
                // Below API 34 the transition override is applied right after startActivity, so it
                // affects the activity just launched.
                startActivity(intent)
                applyActivityLaunchTransition()
            }
        } else {
            LogUtil.w(TAG, "Request to launch trip summary but null trip uuid provided")
        }
    }
    
    /**
     * Maps the flag to the "Self" or "Teammate" cell type and sends a ParticipantCellPressed event
     * through the lazily created logger.
     */
    private fun logParticipantCellClick(isSelf: Boolean) {
        val cellType = if (isSelf) {
            "Self"
        } else {
            "Teammate"
        }
        val eventNameAndProperties: EventNameAndProperties = ActionEventNameAndProperties.ParticipantCellPressed(cellType)
        eventLogger.logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties)
    }

    /**
     * Runs on the main thread because onAttach observes the view model on
     * AndroidSchedulers.mainThread; the started and completed events show and hide the progress
     * view.
     */
    private fun processViewModelEvent(viewModelEvent: VirtualRaceInfoParticipantListViewModelEvent) {
        when (viewModelEvent) {
            is VirtualRaceInfoParticipantListViewModelEvent.CompletedLoadingData -> toggleProgressView(false)
            is VirtualRaceInfoParticipantListViewModelEvent.StartedLoadingData -> toggleProgressView(true)
            is VirtualRaceInfoParticipantListViewModelEvent.LoadedParticipants -> displayParticipants(viewModelEvent.participants)
        }
    }

    private fun setupParticipantList() {
        // Only participant rows pass, and every such click is logged, but only COMPLETED ones go
        // on to a trip summary. For example, a click on a TRACKABLE self row is logged as "Self"
        // and stops here; getStartTripRequestEvents picks it up instead.
        participantListAdapter.itemClicks
            .filter { it is VirtualRaceInfoItem.VirtualRaceInfoParticipantItem }
            .map { it as VirtualRaceInfoItem.VirtualRaceInfoParticipantItem }
            .doOnNext { logParticipantCellClick(it.self) }
            .filter { it.status == VirtualRaceParticipantStatus.COMPLETED }
            // log completed items that have no trip uuid
            .doOnNext {
                // The row is still passed on, so launchTripSummary receives the null uuid and only
                // logs a warning.
                if (it.tripUUID == null) {
                    LogUtil.e(TAG, "Received participant item with status completed but tripuuid is null")
                }
            }
            .subscribe({
                launchTripSummary(it.tripUUID, it.self)
            }, {
                LogUtil.e(TAG, "Error in participant click subscription", it)
            })
            .addTo(autoDisposable)

        // Runs after inflation, so participantList is present; each new view gets a new layout
        // manager and a vertical divider decoration.
        binding?.participantList?.let {
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = participantListAdapter
            it.addItemDecoration(DividerItemDecoration(it.context, DividerItemDecoration.VERTICAL))
        }
    }

    private fun toggleProgressView(isVisible: Boolean) {
        if (isVisible) binding?.participantProgress?.visibility = View.VISIBLE
        else binding?.participantProgress?.visibility = View.GONE
    }
    /**
     * Emits Unit for each click on a participant row with TRACKABLE status; the item is dropped,
     * so subscribers learn only that a start was requested.
     */
    fun getStartTripRequestEvents(): Observable<Unit> = participantListAdapter.itemClicks
        .filter {
            it is VirtualRaceInfoItem.VirtualRaceInfoParticipantItem &&
                it.status == VirtualRaceParticipantStatus.TRACKABLE
        }
        .map { Unit }

    /**
     * Passes only relay rows whose status is INVITE, cast to their own type for the subscriber.
     */
    fun getInviteFriendsToRelaySegmentEvents(): Observable<VirtualRaceInfoItem.RelayParticipantItem> =
        participantListAdapter.itemClicks
            .filter { it is VirtualRaceInfoItem.RelayParticipantItem && it.status == VirtualRaceParticipantStatus.INVITE }
            .map { it as VirtualRaceInfoItem.RelayParticipantItem }

    /**
     * Clicks on the manage-team call to action are dropped unless isUserTeamCaptain is true.
     */
    fun getManageTeamEvents(): Observable<VirtualRaceInfoItem.ManageTeamCtaItem> =
        participantListAdapter.itemClicks
            .filter { it is VirtualRaceInfoItem.ManageTeamCtaItem && it.isUserTeamCaptain }
            .map { it as VirtualRaceInfoItem.ManageTeamCtaItem }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The as? casts turn a missing or wrongly typed argument into null instead of throwing.
        val registeredEvent = arguments?.getSerializable(EVENT_KEY) as? RegisteredEvent
        val race = arguments?.getSerializable(RACE_KEY) as? VirtualRace

        // If either argument is missing, the view model is never initialized and no event
        // subscription is made, so the list stays empty.
        if (registeredEvent == null || race == null) return // Missing arguments

        // The view-created signal is derived from lifecycle() by keeping only ON_CREATE, so it is
        // tied to this fragment's lifecycle rather than sent directly.
        viewModel.initialize(
            registeredEvent,
            race,
            lifecycle().filter { it == Lifecycle.Event.ON_CREATE }
                .map { VirtualRaceParticipantInfoListViewEvent.OnViewCreated },
            context
        )

        // Bind to view-model
        viewModel.getEvents()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ viewModelEvent -> processViewModelEvent(viewModelEvent) },
                { error -> LogUtil.e(TAG, "Error in view-model subscription", error) })
            .addTo(autoDisposable)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = VirtualRaceParticipantListBinding.inflate(inflater, container, false)

        setupParticipantList()

        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the adapter's own subscriptions before the binding is dropped; the adapter object
        // itself survives for the next view.
        participantListAdapter.disposables.clear()
        binding = null
    }
}
