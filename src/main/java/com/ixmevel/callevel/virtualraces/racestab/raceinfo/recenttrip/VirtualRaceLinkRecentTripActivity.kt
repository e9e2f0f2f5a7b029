/*
 * Lets the user pick one of their recent trips and link it to a virtual race. User actions go out
 * as view events on an Observable whose emitter is captured on subscription. View-model events
 * come back and are handled on the main thread. The normal order is: a load request built from the
 * intent extras, then the eligible trips shown in a list. Picking a row enables the link button,
 * and the button leads to a confirmation request. A confirmed dialog sends LinkTripToVirtualRace,
 * and a ShowTripCelebrationAndSummary event starts the trip lander.
 */
package com.ixmevel.callevel.virtualraces.racestab.raceinfo.recenttrip

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixmevel.callevel.database.managers.TripManager
import com.ixmevel.callevel.friends.FeedManager
import com.ixmevel.callevel.core.cache.map.MapImageCache
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.VirtualRaceLinkRecentTripBinding
import com.ixmevel.callevel.trips.lander.LiveTripLanderActivity
import com.ixmevel.callevel.trips.model.HistoricalTrip
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.virtualraces.VirtualEvent
import com.ixmevel.callevel.virtualraces.model.VirtualRace
import com.ixmevel.callevel.virtualraces.VirtualRaceFactory
import io.reactivex.Emitter
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class VirtualRaceLinkRecentTripActivity : BaseActivity() {
    private lateinit var binding: VirtualRaceLinkRecentTripBinding
    private var viewModelDisposable: Disposable? = null

    /**
     * Assigned by the Observable.create callback whenever viewEvents is subscribed, and null until
     * then, so every onNext here is a safe call that sends nothing before a subscription exists. A
     * later subscriber replaces the earlier emitter.
     */
    private var viewEventEmitter: Emitter<VirtualRaceRecentTripViewEvent>? = null
    private val viewEvents: Observable<VirtualRaceRecentTripViewEvent> = Observable.create(ObservableOnSubscribe {
        emitter -> viewEventEmitter = emitter
    })

    /**
     * Obtained through viewModels(), so the instance outlives configuration changes, while
     * onCreate calls initialize on it each time the activity is recreated.
     */
    private val viewModel: VirtualRaceLinkRecentTripViewModel by viewModels()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = VirtualRaceLinkRecentTripBinding.inflate(layoutInflater).also {
            setContentView(it.root)

            it.tripRecyclerView.layoutManager = LinearLayoutManager(this)

            // Stays disabled until a row is chosen in displayEligibleTripsForVirtualRace; an empty
            // trip list never enables it.
            it.linkRaceButton.isEnabled = false

            val virtualRaceResultRepository = VirtualRaceFactory.persistor(applicationContext)
            val tripManager = TripManager.getInstance(applicationContext)
            val eventLogger = EventLoggerFactory.getEventLogger()
            val feedManager = FeedManager.Companion.newInstance(applicationContext)
            val mapImageCache = MapImageCache.getInstance(applicationContext)
            // viewEvents is handed over here; the onNext calls below reach the view model only if
            // something has subscribed by now, since viewEventEmitter is null otherwise.
            viewModel.initialize(virtualRaceResultRepository, tripManager, eventLogger, feedManager, mapImageCache, viewEvents)

            // Kept so onDestroy can dispose it. Events are observed on the main thread because
            // processViewModelEvent changes views, and stream errors are only logged.
            viewModelDisposable = viewModel.getViewModelEvents()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        processViewModelEvent(it)
                    },
                    { e -> LogUtil.e(TAG, e) }
                )

            // as? gives null for a missing or wrongly typed extra, so the load request below is
            // skipped unless both extras were set as newIntent does.
            val virtualEvent = intent.getSerializableExtra(EXTRA_VIEW_VIRTUAL_EVENT) as? VirtualEvent
            val virtualRace = intent.getSerializableExtra(EXTRA_VIEW_VIRTUAL_RACE) as? VirtualRace

            //load event/race and recent trips
            if (virtualEvent != null && virtualRace != null) {
                viewEventEmitter?.onNext(LoadRaceAndRecentTrips(virtualRace, virtualEvent))
            }

            it.linkRaceButton.setOnClickListener {
                viewEventEmitter?.onNext(ConfirmLinkTripToVirtualRace)
            }

            // Emitted after the load request and after the click listener is set, so the view
            // model receives LoadRaceAndRecentTrips first.
            viewEventEmitter?.onNext(VirtualRaceLinkTripViewAppeared)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops view-model events from reaching this destroyed activity; an already disposed
        // subscription is left alone.
        viewModelDisposable?.takeIf { !it.isDisposed }?.dispose()
    }

    override fun onBackPressed() {
        // Reported before the default back handling runs.
        viewEventEmitter?.onNext(VirtualRaceLinkTripBackPressed)
        super.onBackPressed()
    }

    override fun finish() {
        super.finish()
        // 0 gives the screen being revealed no enter animation, while this one slides out to the
        // right.
        overridePendingTransition(0, R.anim.activity_slide_right_out)
    }

    private fun processViewModelEvent(event: VirtualRaceRecentTripViewModelEvent) {
        when (event) {
            is DisplayEligibleTrips -> displayEligibleTripsForVirtualRace(event.trips)
            is ShowLinkTripConfirmationDialog -> showLinkConfirmationDialog(event.virtualRace, event.tripDistance ?: 0.0)
            is ShowTripCelebrationAndSummary -> proceedToTripCelebrationAndSummary(event.trip)
        }
    }

    /**
     * An empty list only shows the no-trips text. Otherwise a new adapter replaces the list and
     * the text becomes INVISIBLE, which keeps its layout space. The first item from the adapter's
     * events enables the link button, and each item sends RecentTripSelected with that row's trip.
     */
    private fun displayEligibleTripsForVirtualRace(trips: List<VirtualRaceRecentTripDTO>) {
        if (trips.isNotEmpty()) {
            val adapter = VirtualRaceRecentTripsAdapter(trips, this)
            binding.tripRecyclerView.adapter = adapter

            binding.noTripsTextView.visibility = View.INVISIBLE

            adapter.events.subscribe(
                {
                    binding.linkRaceButton.isEnabled = true
                    viewEventEmitter?.onNext(RecentTripSelected(it.trip))
                },
                { e -> LogUtil.e(TAG, "Error in adapter events subscription", e) }
            )
        } else {
            binding.noTripsTextView.visibility = View.VISIBLE
        }
    }

    /**
     * Race and distance travel in the dialog's arguments under the keys "virtualRace" and
     * "tripDistance". A dialog already present under CONFIRM_TRIP_DIALOG_TAG is removed in the
     * same transaction, which is also added to the back stack.
     */
    private fun showLinkConfirmationDialog(virtualRace: LinkableVirtualRace, tripDistance: Double) {
        VirtualRaceLinkTripConfirmationDialogFragment().also { dialogFragment ->
            val args = Bundle().apply {
                putParcelable("virtualRace", virtualRace)
                putDouble("tripDistance", tripDistance)
            }
            dialogFragment.arguments = args

            val ft = supportFragmentManager.beginTransaction().apply {
                val prev = supportFragmentManager.findFragmentByTag(CONFIRM_TRIP_DIALOG_TAG)
                if (prev != null) {
                    remove(prev)
                }

                addToBackStack(null)
            }

            // show commits ft, so removing the old dialog and adding this one happen together.
            dialogFragment.show(ft, CONFIRM_TRIP_DIALOG_TAG)

            dialogFragment.confirmationEvent.subscribe(
                {
                    // Only a true confirmation sends LinkTripToVirtualRace; false is ignored.
                    if (it) {
                        viewEventEmitter?.onNext(LinkTripToVirtualRace)
                    }
                },
                { e -> LogUtil.e(TAG, e) }
            )
        }
    }

    /**
     * Passes the whole trip and its tripId, plus two boolean extras set to true. This activity is
     * not finished here, so it stays below the lander.
     */
    private fun proceedToTripCelebrationAndSummary(trip: HistoricalTrip) {
        Intent(this, LiveTripLanderActivity::class.java).let { intent ->
            with(intent) {
                putExtra("handle_manual_completion", true)
                putExtra("completedTripObject", trip)
                putExtra("tripID", trip.tripId)
                putExtra("virtualRaceLinkedPastTrip", true)
            }

            startActivity(intent)
        }
    }

    companion object {
        private const val TAG = "VirtualRaceLinkRecentTripActivity"

        private const val CONFIRM_TRIP_DIALOG_TAG = "confirmTripDialog"

        /**
         * Keys shared by newIntent and onCreate, which reads both back with getSerializableExtra.
         */
        private const val EXTRA_VIEW_VIRTUAL_EVENT = "selectableEvent"
        private const val EXTRA_VIEW_VIRTUAL_RACE = "selectableRace"

        /**
         * Builds an intent carrying both extras that onCreate needs before it sends the load
         * request.
         */
        fun newIntent(virtualEvent: VirtualEvent, virtualRace: VirtualRace, context: Context): Intent {
            return Intent(context, VirtualRaceLinkRecentTripActivity::class.java).apply {
                putExtra(EXTRA_VIEW_VIRTUAL_EVENT, virtualEvent)
                putExtra(EXTRA_VIEW_VIRTUAL_RACE, virtualRace)
            }
        }
    }
}
