/*
 * Lets the user pick one of their recent trips and link it to a virtual race. User actions go to
 * the view model as view events through an emitter-backed observable, and the view model's events
 * come back on the main thread to show the eligible trips, open a confirmation dialog, or start
 * the trip celebration and summary screen. The race and registered event arrive as serializable
 * intent extras set by newIntent. The view model subscription is disposed in onDestroy.
 */
package com.ixmevel.callevel.races.ui.raceinfo.linktrip

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixmevel.callevel.core.cache.map.MapImageCache
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.races.R
import com.ixmevel.callevel.races.RacesFactory
import com.ixmevel.callevel.races.RacesModule
import com.ixmevel.callevel.pro.databinding.VirtualRaceLinkRecentTripBinding
import com.ixmevel.callevel.races.model.RegisteredEvent
import com.ixmevel.callevel.races.model.VirtualRace
import com.ixmevel.callevel.trips.TripsModule
import com.ixmevel.callevel.trips.model.HistoricalTrip
import com.ixmevel.callevel.ui.base.BaseActivity
import io.reactivex.Emitter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class VirtualRaceLinkRecentTripActivity: BaseActivity() {
    private var viewEventEmitter: Emitter<VirtualRaceRecentTripViewEvent>? = null
    /**
     * Observable.create runs its block on each subscription, so viewEventEmitter holds the emitter
     * of the latest subscriber and stays null until something subscribes.
     */
    private val viewEvents: Observable<VirtualRaceRecentTripViewEvent> = Observable.create { viewEventEmitter = it }
    private lateinit var binding: VirtualRaceLinkRecentTripBinding
    private val viewModel: VirtualRaceLinkRecentTripViewModel by viewModels()
    private var viewModelDisposable: Disposable? = null

    companion object {
        const val VIRTUAL_RACE_LINKED_PAST_TRIP = "virtualRaceLinkedPastTrip"
        private const val SELECTABLE_EVENT_EXTRA = "selectableEvent"
        private const val SELECTABLE_RACE_EXTRA = "selectableRace"
        private const val VIRTUAL_RACE_CONFIRM_TRIP = "confirmTripDialog"
        private const val TAG = "VirtualRaceLinkRecentTripActivity"

        fun newIntent(registeredEvent: RegisteredEvent, virtualRace: VirtualRace, context: Context): Intent {
            val intent = Intent(context, VirtualRaceLinkRecentTripActivity::class.java)
            intent.putExtra(SELECTABLE_EVENT_EXTRA, registeredEvent)
            intent.putExtra(SELECTABLE_RACE_EXTRA, virtualRace)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = VirtualRaceLinkRecentTripBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.tripRecyclerView.layoutManager = LinearLayoutManager(this)
        // Stays disabled until a trip row is selected in the adapter subscription below, so
        // confirmation can't be asked for before a trip is chosen.
        binding.linkRaceButton.isEnabled = false

        // viewEvents is handed over before any onNext below; each onNext uses a safe call, so an
        // event sent while no subscriber has set the emitter goes nowhere.
        viewModel.initialize(
            RacesFactory.persistor(),
            TripsModule.getTripsPersister(),
            EventLoggerFactory.getEventLogger(),
            RacesModule.dependenciesProvider.raceTripFeedItemUpdater,
            MapImageCache.getInstance(applicationContext),
            viewEvents
        )

        // observeOn the main thread because processViewModelEvent changes views and shows dialogs.
        viewModelDisposable = viewModel.viewModelEvents.observeOn(AndroidSchedulers.mainThread()).subscribe(
            {modelEvent ->
                processViewModelEvent(modelEvent)
            },
            {throwable -> LogUtil.e(TAG, throwable) }
        )

        // The as? casts give null when an extra is missing or has another type; then no load
        // request is sent.
        val event = intent.getSerializableExtra(SELECTABLE_EVENT_EXTRA) as? RegisteredEvent
        val race = intent.getSerializableExtra(SELECTABLE_RACE_EXTRA) as? VirtualRace

        if (event != null && race != null) {
            viewEventEmitter?.onNext(VirtualRaceRecentTripViewEvent.LoadRaceAndRecentTrips(race, event))
        }

        binding.linkRaceButton.setOnClickListener {
            viewEventEmitter?.onNext(VirtualRaceRecentTripViewEvent.ConfirmLinkTripToVirtualRace)
        }

        // Sent after the load request, so the view model receives LoadRaceAndRecentTrips first and
        // VirtualRaceLinkTripViewAppeared second.
        viewEventEmitter?.onNext(VirtualRaceRecentTripViewEvent.VirtualRaceLinkTripViewAppeared)
    }

    private fun processViewModelEvent(modelEvent: VirtualRaceRecentTripViewModelEvent) {
        when (modelEvent) {
            is VirtualRaceRecentTripViewModelEvent.DisplayEligibleTrips -> displayEligibleTripsForVirtualRace(modelEvent.trips)
            is VirtualRaceRecentTripViewModelEvent.ShowLinkTripConfirmationDialog -> {
                val virtualRace = modelEvent.virtualRace
                // A missing distance is shown in the dialog as 0.0.
                val distance = modelEvent.tripDistance ?: 0.0
                showLinkConfirmationDialog(virtualRace, distance)
            }
            is VirtualRaceRecentTripViewModelEvent.ShowTripCelebrationAndSummary -> proceedToTripCelebrationAndSummary(modelEvent.trip)
        }
    }

    private fun displayEligibleTripsForVirtualRace(trips: List<VirtualRaceRecentTripDTO>) {
        // With an empty list the adapter is not replaced, only the no-trips text is shown.
        if(trips.isNotEmpty()) {
            val virtualRaceRecentTripsAdapter = VirtualRaceRecentTripsAdapter(trips, this)
            binding.tripRecyclerView.adapter = virtualRaceRecentTripsAdapter
            binding.noTripsTextView.visibility = View.INVISIBLE

            // Every row selection enables the link button and forwards that trip; tapping the
            // button then sends ConfirmLinkTripToVirtualRace.
            virtualRaceRecentTripsAdapter.events.subscribe(
                {adapterEvent ->
                    binding.linkRaceButton.isEnabled = true
                    viewEventEmitter?.onNext(VirtualRaceRecentTripViewEvent.RecentTripSelected(adapterEvent.trip))
                },
                {throwable -> LogUtil.e(TAG, "Error in adapter events subscription", throwable) }
            )
        } else {
            binding.noTripsTextView.visibility = View.VISIBLE
        }
    }

    /**
     * The dialog reads its race and distance from the arguments under the keys "virtualRace" and
     * "tripDistance".
     */
    private fun showLinkConfirmationDialog(virtualRace: LinkableVirtualRace, tripDistance: Double) {
        val linkTripDialog = VirtualRaceLinkTripConfirmationDialogFragment()
        val bundle = Bundle()
        bundle.putParcelable("virtualRace", virtualRace)
        bundle.putDouble("tripDistance", tripDistance)
        linkTripDialog.arguments = bundle

        val ft = supportFragmentManager.beginTransaction()
        // A dialog already showing under the same tag is removed in the same transaction, so the
        // new one replaces it rather than stacking.
        val prev = supportFragmentManager.findFragmentByTag(VIRTUAL_RACE_CONFIRM_TRIP)
        if(prev != null)  {
            ft.remove(prev)
        }

        // Adding to the back stack lets a back press dismiss the dialog.
        ft.addToBackStack(null)
        linkTripDialog.show(ft, VIRTUAL_RACE_CONFIRM_TRIP)

        // Only a true confirmation sends LinkTripToVirtualRace; false is ignored.
        linkTripDialog.confirmationEvent.subscribe(
            { linkTripConfirmed ->
                if(linkTripConfirmed) {
                    viewEventEmitter?.onNext(VirtualRaceRecentTripViewEvent.LinkTripToVirtualRace)
                }
            },
            { throwable -> LogUtil.e(TAG, throwable) }
        )
    }

    private fun proceedToTripCelebrationAndSummary(trip: HistoricalTrip) {
        startActivity(RacesModule.launchIntentsProvider.getTripCelebrationAndSummaryActivityLaunchIntent(this, trip))
    }

    /**
     * The view model is told about the back press before the dispatcher handles it.
     */
    override fun customOnBackPressed() {
        viewEventEmitter?.onNext(VirtualRaceRecentTripViewEvent.VirtualRaceLinkTripBackPressed)
        onBackPressedDispatcher.onBackPressed()
    }

    override fun finish() {
        super.finish()
        // No enter animation for the screen below; this one slides out to the right.
        overridePendingTransition(0, R.anim.activity_slide_right_out)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposal runs only when a subscription exists and is not already disposed.
        if(viewModelDisposable != null && !viewModelDisposable!!.isDisposed) {
            viewModelDisposable?.dispose()
        }
    }

}
