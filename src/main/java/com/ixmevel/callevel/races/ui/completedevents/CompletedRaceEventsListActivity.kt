/*
 * Shows a scrollable list of the user's completed race events and handles taps on them. Taps from
 * the adapter are logged, turned into view events and pushed into one relay, which is handed to
 * the view model together with an event provider. The view model's events are observed on the main
 * thread and drive the progress bar, the list contents, navigation to race info or an in-app
 * browser, and an error toast. Both subscriptions are added to autoDisposable, and a page-view
 * analytics event is logged on each create.
 */
package com.ixmevel.callevel.races.ui.completedevents

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixmevel.callevel.core.extensions.addTo
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.races.R
import com.ixmevel.callevel.races.RacesFactory
import com.ixmevel.callevel.races.model.RegisteredEvent
import com.ixmevel.callevel.races.model.VirtualRace
import com.ixmevel.callevel.races.ui.raceinfo.VirtualRaceInfoActivity
import com.ixmevel.callevel.ui.UIModule
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.ui.databinding.GenericRecyclerViewToolbarProgressBarBinding
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.android.schedulers.AndroidSchedulers

class CompletedRaceEventsListActivity : BaseActivity() {

    companion object {
        private const val TAG = "CompletedRaceEventsListActivity"
    }

    /**
     * Assigned in onCreate before either subscription is made, so every handler below can read it.
     */
    private lateinit var binding: GenericRecyclerViewToolbarProgressBarBinding

    private val eventLogger: EventLogger by lazy {
        EventLoggerFactory.getEventLogger()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = GenericRecyclerViewToolbarProgressBarBinding.inflate(layoutInflater)
        this.binding = binding

        // Single stream of view events for the view model, fed both by list taps and by the
        // Created event sent at the end of setup.
        val viewEventRelay = PublishRelay.create<CompletedRaceEventsListEvent.View> ()

        val adapter = CompletedRaceEventsAdapter(this)
        // Each tap is logged first, then reduced to its uuid inside CompletedRaceEventTapped; the
        // relay itself acts as the subscriber.
        adapter.clickEvents
            .doOnNext { logCompletedRaceClickedEvent(it) }
            .map { CompletedRaceEventsListEvent.View.CompletedRaceEventTapped(it.uuid) }
            .subscribe(viewEventRelay).addTo(autoDisposable)

        binding.recyclerView.apply {
            this.adapter = adapter
            layoutManager = LinearLayoutManager(context)
        }

        // Obtained through the viewModels() delegate, so it is scoped to this activity's
        // ViewModelStore rather than created anew by this code.
        val viewModel: CompletedRaceEventsListViewModel by viewModels()
        // The error handler only logs; after an error this subscription ends and no further
        // view-model events are handled.
        viewModel
            .initialize(RacesFactory.eventProvider(this), viewEventRelay)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe (
                { processViewModelEvent(it) },
                { throwable -> LogUtil.e(TAG, "Error in view model event subscription", throwable) }
            )
            .addTo(autoDisposable)

        // Sent only after the view model has been given the relay, because a PublishRelay keeps no
        // past values for subscribers that arrive later.
        viewEventRelay.accept(CompletedRaceEventsListEvent.View.Created)
        logViewEvent()

        setContentView(binding.root)
    }

    override fun finish() {
        super.finish()
        // No enter animation (0) for the screen behind, while this one slides out to the right.
        overridePendingTransition(
            0,
            R.anim.activity_slide_right_out
        )
    }

    private fun processViewModelEvent (event: CompletedRaceEventsListEvent.ViewModel) {
        // Both list loading and race-info processing show and hide the same progress bar, so
        // overlapping operations share one indicator.
        when (event) {
            is CompletedRaceEventsListEvent.ViewModel.StartedLoadingCompletedEvents -> toggleProgressBar(true)
            is CompletedRaceEventsListEvent.ViewModel.CompletedLoadingCompletedEvents -> toggleProgressBar(false)
            is CompletedRaceEventsListEvent.ViewModel.LoadedCompletedEvents -> displayCompletedEvents(event.completedEvents)
            is CompletedRaceEventsListEvent.ViewModel.Navigation.GoToRaceInfo -> launchRaceInfo(event.registeredEvent, event.virtualRace)
            is CompletedRaceEventsListEvent.ViewModel.Navigation.GoToEventDetailsWebView -> launchEventDetails(event.eventDetailsUrl)
            is CompletedRaceEventsListEvent.ViewModel.ErrorProcessingRaceInfoLaunch -> handleErrorProcessingRaceInfoLaunch()
            is CompletedRaceEventsListEvent.ViewModel.StartedProcessingRaceInfoLaunch -> toggleProgressBar(true)
            is CompletedRaceEventsListEvent.ViewModel.CompletedProcessingRaceInfoLaunch -> toggleProgressBar(false)
        }
    }

    private fun launchRaceInfo (registeredEvent: RegisteredEvent, virtualRace: VirtualRace) {
        startActivity(
            VirtualRaceInfoActivity.newIntent(
                this,
                registeredEvent.name,
                registeredEvent.subEventName,
                registeredEvent.uuid,
                virtualRace.uuid
            )
        )
        // Called right after startActivity so the slide-left pair applies to this transition.
        overridePendingTransition(
            R.anim.slide_in_left,
            R.anim.slide_out_left
        )
    }

    private fun launchEventDetails (eventDetailsUrl: String?) {
        // A null URL is ignored without any message to the user.
        if (eventDetailsUrl != null) {
            val builder = UIModule.inAppBrowser(this)
            builder.launch(eventDetailsUrl)
        }
    }

    private fun handleErrorProcessingRaceInfoLaunch () {
        // Hides the progress bar here as well as on CompletedProcessingRaceInfoLaunch, so it is
        // hidden even if only the error event arrives.
        toggleProgressBar(false)
        Toast.makeText(this, com.ixmevel.callevel.races.R.string.virtualRace_generic_error, Toast.LENGTH_LONG).show()
    }

    private fun displayCompletedEvents (completedRaceEvents: List<CompletedVirtualRaceEvent>) {
        // If the adapter is missing or of another type, as? yields null and the update is skipped.
        val adapter = binding.recyclerView.adapter as? CompletedRaceEventsAdapter
        adapter?.updateWithEvents(completedRaceEvents)
    }

    private fun toggleProgressBar (visible: Boolean) {
        // GONE rather than INVISIBLE, so the hidden bar takes no layout space.
        if (visible) binding.progressBar.visibility = View.VISIBLE
        else binding.progressBar.visibility = View.GONE
    }

    private fun logViewEvent () {
        val eventAndProperties = ViewEventNameAndProperties.RaceHistoryPageViewed()
        eventLogger.logEventExternal(eventAndProperties.name, eventAndProperties.properties)
    }

    private fun logCompletedRaceClickedEvent (completedRaceEvent: CompletedVirtualRaceEvent) {
        // Sub-event name, event name and uuid are passed in that order as the tapped cell's
        // properties.
        ActionEventNameAndProperties.RaceHistoryCellPressed(completedRaceEvent.subEventName, completedRaceEvent.eventName, completedRaceEvent.uuid).run {
            eventLogger.logEventExternal(name, properties)
        }
    }
}
