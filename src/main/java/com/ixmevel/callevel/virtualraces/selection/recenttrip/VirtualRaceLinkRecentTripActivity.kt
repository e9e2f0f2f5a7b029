/*
 * Shows the recent trips that can be linked to a virtual race and lets the user pick one and
 * confirm the link. The activity and its view model talk through two Rx streams. View events go
 * out through an emitter that is captured when viewEvents is subscribed. View model events come
 * back on the main thread and are routed in processViewModelEvent. onCreate wires both streams,
 * then sends the load and appeared events, and later events come from the adapter, the link
 * button, the dialog and back presses.
 */
package com.ixmevel.callevel.virtualraces.selection.recenttrip

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.database.managers.TripManager
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.friends.FeedManager
import com.ixmevel.callevel.core.cache.map.MapImageCache
import com.ixmevel.callevel.trips.model.HistoricalTrip
import com.ixmevel.callevel.pro.databinding.VirtualRaceLinkRecentTripBinding
import com.ixmevel.callevel.trips.lander.LiveTripLanderActivity
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.virtualraces.VirtualRaceFactory
import com.ixmevel.callevel.virtualraces.selection.races.ActiveVirtualRace
import rx.Emitter
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

/**
 * Activity used to display a list of recent trips and allow the user to select and link a trip to a virtual race
 */
class VirtualRaceLinkRecentTripActivity : BaseActivity() {

    private val viewModel: VirtualRaceLinkRecentTripViewModel by viewModels()
    private lateinit var binding : VirtualRaceLinkRecentTripBinding

    // event emitter for view events, which are events consumed by the view model
    private var viewEventEmitter: Emitter<VirtualRaceRecentTripViewEvent>? = null
    /**
     * viewEventEmitter stays null until something subscribes to viewEvents, and every onNext below
     * goes through a safe call. The view model must therefore subscribe during initialize, or the
     * events sent in onCreate are silently dropped. BUFFER keeps events queued if the subscriber
     * falls behind.
     */
    private val viewEvents = Observable.create<VirtualRaceRecentTripViewEvent>({
        viewEventEmitter = it
    }, Emitter.BackpressureMode.BUFFER)

    // subscription for view model events, which are events produced by the view model
    private var viewModelSubscription: Subscription? = null

    companion object{
        /**
         * The "selectableRace" key must match the key read back in onCreate, or no race is loaded.
         */
        fun newInstance(virtualRace: ActiveVirtualRace, context: Context): Intent {
            val intent = Intent(context, VirtualRaceLinkRecentTripActivity::class.java)
            intent.putExtra("selectableRace", virtualRace)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = VirtualRaceLinkRecentTripBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.tripRecyclerView.layoutManager = LinearLayoutManager(this)
        // The button stays disabled until the adapter reports a selection, so confirmation cannot
        // be requested with no trip chosen.
        binding.linkRaceButton.isEnabled = false

        // viewEvents is handed over here, before any event is emitted below, so that the load and
        // appeared events have a receiver.
        viewModel.initialize(
            persistor = VirtualRaceFactory.persistor(applicationContext),
            tripManager = TripManager.getInstance(applicationContext),
            eventLogger = EventLogger.getInstance(applicationContext),
            feedManager = FeedManager.newInstance(applicationContext),
            mapImageCache = MapImageCache.getInstance(applicationContext),
            viewEvents = viewEvents
        )

        // Handlers touch views and the fragment manager, so events are moved to the main thread
        // first.
        viewModelSubscription = viewModel.viewModelEvents
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                processViewModelEvent(it)
            }, {
                LogUtil.e(VirtualRaceLinkRecentTripActivity::class.java.simpleName, it)
            })

        // load the selected virtual race and its eligible trips
        intent.getParcelableExtra<ActiveVirtualRace>("selectableRace")?.let {
            viewEventEmitter?.onNext(LoadRaceAndRecentTrips(it))
        }

        binding.linkRaceButton.setOnClickListener {
            // This only asks for confirmation. The actual link is requested later as
            // LinkTripToVirtualRace, from the dialog callback.
            viewEventEmitter?.onNext(ConfirmLinkTripToVirtualRace)
        }

        viewEventEmitter?.onNext(VirtualRaceLinkTripViewAppeared)
    }

    override fun onBackPressed() {
        // The event is sent before super, while the activity is still in place.
        viewEventEmitter?.onNext(VirtualRaceLinkTripBackPressed)
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops view model events from reaching views of a destroyed activity.
        viewModelSubscription?.let {
            if (!it.isUnsubscribed) {
                it.unsubscribe()
            }
        }
    }

    private fun processViewModelEvent(event: VirtualRaceRecentTripViewModelEvent) {
        when(event) {
            is DisplayEligibleTrips -> {
                displayEligibleTripsForVirtualRace(event.trips)
            }
            is ShowLinkTripConfirmationDialog -> {
                showLinkConfirmationDialog(event.virtualRace, event.tripDistance)
            }
            is ShowTripCelebrationAndSummary -> {
                proceedToTripCelebrationAndSummary(event.trip)
            }
        }
    }

    private fun displayEligibleTripsForVirtualRace(trips: List<VirtualRaceRecentTripDTO>) {
        // An empty list shows the no-trips text and leaves the link button disabled.
        if (!trips.isEmpty()) {
            val adapter = VirtualRaceRecentTripsAdapter(trips, this)
            binding.tripRecyclerView.adapter = adapter
            binding.noTripsTextView.visibility = View.INVISIBLE
            // Each selection enables the button and forwards the chosen trip to the view model.
            adapter.events
                .doOnNext {
                    binding.linkRaceButton.isEnabled = true
                }
                .subscribe {
                    viewEventEmitter?.onNext(RecentTripSelected(it.trip))
                }
        } else {
            binding.noTripsTextView.visibility = View.VISIBLE
        }
    }

    private fun showLinkConfirmationDialog(race: ActiveVirtualRace, tripDistance: Double?) {
        val dialogFragment = VirtualRaceLinkTripConfirmationDialogFragment()
        val args = Bundle()
        args.putParcelable("virtualRace", race)
        // A null distance is passed to the dialog as 0.0.
        args.putDouble("tripDistance", tripDistance ?: 0.0)

        dialogFragment.arguments = args
        val ft = supportFragmentManager.beginTransaction()
        // Removing any dialog with the same tag keeps two confirmation dialogs from stacking. The
        // back stack entry lets back dismiss the dialog.
        val prev = supportFragmentManager.findFragmentByTag("confirmTripDialog")
        if (prev != null) {
            ft.remove(prev)
        }
        ft.addToBackStack(null)

        dialogFragment.show(ft, "confirmTripDialog")

        dialogFragment.confirmationEvent.subscribe(
            {
                // A negative answer sends nothing, so the user stays on the list.
                if (it) {
                    viewEventEmitter?.onNext(LinkTripToVirtualRace)
                }
            }, { error ->
                LogUtil.e(VirtualRaceLinkRecentTripActivity::class.java.simpleName, error)
            }
        )
    }

    private fun proceedToTripCelebrationAndSummary(trip: HistoricalTrip) {
        val intent = Intent(this, LiveTripLanderActivity::class.java)
        // These extras tell the lander to treat this as a completed past trip linked to a race.
        // The key names must match what that activity reads.
        intent.putExtra("handle_manual_completion", true)
        intent.putExtra("completedTripObject", trip)
        intent.putExtra("tripID", trip.tripId)
        intent.putExtra("virtualRaceLinkedPastTrip", true)
        startActivity(intent)
    }
}
