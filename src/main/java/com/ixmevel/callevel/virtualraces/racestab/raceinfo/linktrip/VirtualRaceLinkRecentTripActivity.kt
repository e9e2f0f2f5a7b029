/*
 * Lets the user pick one of their past trips and link it to a virtual race. The activity and its
 * view model talk through two Rx streams: the activity pushes view events through an emitter
 * captured from Observable.create, and the view model's events are observed on the main thread and
 * routed by processViewModelEvent. The expected flow is: load the race and recent trips, show the
 * eligible trips, select a trip to enable the link button, confirm in a dialog, then open the trip
 * lander screen. The view model must be initialized with viewEvents before any event is emitted.
 */
package com.ixmevel.callevel.virtualraces.racestab.raceinfo.linktrip

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixmevel.callevel.trips.TripsModule
import com.ixmevel.callevel.core.cache.map.MapImageCache
import com.ixmevel.callevel.friends.feed.TripFeedItemFactory
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.VirtualRaceLinkRecentTripBinding
import com.ixmevel.callevel.trips.lander.LiveTripLanderActivity
import com.ixmevel.callevel.trips.model.HistoricalTrip
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.virtualraces.VirtualRaceFactory
import com.ixmevel.callevel.virtualraces.model.RegisteredEvent
import com.ixmevel.callevel.virtualraces.model.VirtualRace
import io.reactivex.Emitter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * Link a virtual race to a trip you've previously run.
 */
class VirtualRaceLinkRecentTripActivity : BaseActivity() {

    companion object {
        /**
         * The extra keys written here must match the ones onCreate reads back; onCreate casts them
         * with as?, so a mismatch silently skips the load event.
         */
        fun newIntent(registeredEvent: RegisteredEvent, virtualRace: VirtualRace, context: Context): Intent {
            val intent = Intent(context, VirtualRaceLinkRecentTripActivity::class.java)
            intent.putExtra("selectableEvent", registeredEvent)
            intent.putExtra("selectableRace", virtualRace)
            return intent
        }
    }

    private lateinit var binding: VirtualRaceLinkRecentTripBinding
    private val viewModel: VirtualRaceLinkRecentTripViewModel by viewModels()
    private var viewModelDisposable: Disposable? = null
    private var viewEventEmitter: Emitter<VirtualRaceRecentTripViewEvent>? = null
    /**
     * Observable.create runs its lambda on each subscription, so the emitter stays null until
     * something subscribes and is replaced by a later subscriber. Until then, every onNext call
     * through the safe call is dropped.
     */
    private val viewEvents: Observable<VirtualRaceRecentTripViewEvent> = Observable.create { viewEventEmitter = it }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = VirtualRaceLinkRecentTripBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.tripRecyclerView.layoutManager = LinearLayoutManager(this)

        // Confirm Link button is only enabled when a trip is selected from the list
        binding.linkRaceButton.isEnabled = false

        // Get dependencies
        val virtualRacePersistor = VirtualRaceFactory.persistor(applicationContext)
        val tripManager = TripsModule.getTripsPersister()
        val eventLogger = EventLoggerFactory.getEventLogger()
        val tripFeedItemUpdater = TripFeedItemFactory.updater(applicationContext)
        val imageCache = MapImageCache.getInstance(applicationContext)

        // Initialize view model
        viewModel.initialize(virtualRacePersistor, tripManager, eventLogger, tripFeedItemUpdater, imageCache, viewEvents)

        // Handlers touch views, so events are moved to the main thread. An error is logged and
        // ends the subscription, after which no further view model events reach the screen.
        viewModelDisposable = viewModel.viewModelEvents.observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    processViewModelEvent(it)
                }, {
                    LogUtil.e("VirtualRaceLinkRecentTripActivity", it)
                })

        // Get virtual race and event info
        val registeredEvent = intent.getSerializableExtra("selectableEvent") as? RegisteredEvent
        val virtualRace = intent.getSerializableExtra("selectableRace") as? VirtualRace
        // If either extra is missing or has the wrong type, no load event is sent, but
        // VirtualRaceLinkTripViewAppeared below is still emitted.
        if (registeredEvent != null && virtualRace != null) {
            viewEventEmitter?.onNext(LoadRaceAndRecentTrips(virtualRace = virtualRace, registeredEvent = registeredEvent))
        }

        binding.linkRaceButton.setOnClickListener {
            viewEventEmitter?.onNext(ConfirmLinkTripToVirtualRace)
        }

        // pull up trips for activity
        viewEventEmitter?.onNext(VirtualRaceLinkTripViewAppeared)
    }

    private fun processViewModelEvent(viewModelEvent: VirtualRaceRecentTripViewModelEvent) {
        when (viewModelEvent) {
            is DisplayEligibleTrips -> {
                displayEligibleTripsForVirtualRace(viewModelEvent.trips)
            }
            is ShowLinkTripConfirmationDialog -> {
                // A missing distance is shown in the dialog as 0.0.
                showLinkConfirmationDialog(viewModelEvent.virtualRace, viewModelEvent.tripDistance ?: 0.0)
            }
            is ShowTripCelebrationAndSummary -> {
                proceedToTripCelebrationAndSummary(viewModelEvent.trip)
            }
        }
    }

    override fun finish() {
        super.finish()
        // Passing 0 as the enter animation means the returning screen gets no enter animation
        // while this one slides out to the right.
        overridePendingTransition(0, R.anim.activity_slide_right_out)
    }

    override fun onBackPressed() {
        viewEventEmitter?.onNext(VirtualRaceLinkTripBackPressed)
        // The event is emitted before super, so the view model hears of the back press before the
        // activity finishes.
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()

        // The value is copied to a local so the null check smart-casts the mutable property.
        val disposable = viewModelDisposable
        if (disposable != null && !disposable.isDisposed) {
            disposable.dispose()
        }
    }

    private fun displayEligibleTripsForVirtualRace(trips: List<VirtualRaceRecentTripDTO>) {
        // With an empty list, only the empty-state text is shown; no adapter is set and the link
        // button stays disabled.
        if (trips.isNotEmpty()) {
            val adapter = VirtualRaceRecentTripsAdapter(trips, this)
            binding.tripRecyclerView.adapter = adapter
            binding.noTripsTextView.visibility = View.INVISIBLE

            // Each row selection enables the link button and forwards the chosen trip. The button
            // is never disabled again afterwards, so the latest selection is the one in effect.
            adapter.events.subscribe({
                binding.linkRaceButton.isEnabled = true
                viewEventEmitter?.onNext(RecentTripSelected(it.trip))
            }, {
                LogUtil.e("VirtualRaceLinkRecentTripActivity", "Error in adapter events subscription", it)
            })
        } else {
            binding.noTripsTextView.visibility = View.VISIBLE
        }
    }

    private fun showLinkConfirmationDialog(virtualRace: LinkableVirtualRace, tripDistance: Double) {
        val linkTripConfirmationDialog = VirtualRaceLinkTripConfirmationDialogFragment()
        val bundle = Bundle()
        bundle.putParcelable("virtualRace", virtualRace)
        bundle.putDouble("tripDistance", tripDistance)
        linkTripConfirmationDialog.arguments = bundle

        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        // Any dialog already showing under the same tag is removed in the same transaction, so at
        // most one confirmation dialog exists. addToBackStack lets Back dismiss the dialog.
        val previousFragment = supportFragmentManager.findFragmentByTag("confirmTripDialog")
        previousFragment?.let {
            transaction.remove(it)
        }
        transaction.addToBackStack(null)
        linkTripConfirmationDialog.show(transaction, "confirmTripDialog")

        linkTripConfirmationDialog.confirmationEvent.subscribe({
            // Only a true confirmation sends the link event; a false result does nothing.
            if (it) {
                viewEventEmitter?.onNext(LinkTripToVirtualRace)
            }
        }, {
            LogUtil.e("VirtualRaceLinkRecentTripActivity", it)
        })
    }

    /**
     * Opens the trip lander with the linked past trip, flagging it as a manually completed trip
     * that came from a virtual race link.
     */
    private fun proceedToTripCelebrationAndSummary(trip: HistoricalTrip) {
        val intent = Intent(this, LiveTripLanderActivity::class.java)
        intent.putExtra("handle_manual_completion", true)
        intent.putExtra("completedTripObject", trip)
        intent.putExtra("tripID", trip.tripId)
        intent.putExtra("virtualRaceLinkedPastTrip", true)
        startActivity(intent)
    }
}
